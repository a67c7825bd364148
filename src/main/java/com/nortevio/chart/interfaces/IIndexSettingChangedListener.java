package com.nortevio.chart.interfaces;

import com.nortevio.chart.adapter.IndexSettingBaseAdapter;

/**
 * Told the name of the index whose settings were confirmed.
 */
public interface IIndexSettingChangedListener extends IndexSettingBaseAdapter.OnIndexSettingChangedListener {
}
