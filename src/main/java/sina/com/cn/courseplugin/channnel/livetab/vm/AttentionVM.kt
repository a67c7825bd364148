/*
 * Keeps one Boolean attention state in a ViewModel and exposes it as LiveData to observers.
 */
package sina.com.cn.courseplugin.channnel.livetab.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AttentionVM : ViewModel() {
    /**
     * Created on first access, it holds no value until setIsAttention runs.
     */
    val isAttention: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    fun setIsAttention(b: Boolean) {
        // Assigning value must happen on the main thread; other threads need postValue.
        isAttention.value = b
    }
}
