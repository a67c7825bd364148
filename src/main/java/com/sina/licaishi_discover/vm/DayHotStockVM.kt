/*
 * Loads the daily hot-stock list from DayHotStockRepository inside viewModelScope and publishes it
 * through a LiveData; call fetchDayHotStock, then observe dayHotStockDTOS.
 */
package com.sina.licaishi_discover.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.bravelix.perofficial.coroutines.result
import cn.bravelix.perofficial.coroutines.safeLaunch
import com.sina.licaishi_discover.model.dto.dto.DayHotStockDTO
import com.sina.licaishi_discover.repository.DayHotStockRepository

class DayHotStockVM : ViewModel() {

    val dayHotStockDTOS:MutableLiveData<List<DayHotStockDTO>> by lazy {
        MutableLiveData<List<DayHotStockDTO>>()
    }

    fun fetchDayHotStock()  {

        viewModelScope.safeLaunch {

            tryBlock {

                dayHotStockDTOS.value = DayHotStockRepository.getDayHotStock().result()

            }

            catchError {

                // On failure, observers receive null rather than the previous list, so they must
                // handle a null value.
                dayHotStockDTOS.value = null

            }

        }

    }

}
