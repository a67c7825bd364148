/*
 * Event object that carries a list of strategy models, which may be null.
 */
package com.sina.licaishi_discover.event

import com.sina.licaishi_discover.model.LcsHomeIndexStrategyModel

class StrategyEvent(var mDatas: ArrayList<LcsHomeIndexStrategyModel>?)
