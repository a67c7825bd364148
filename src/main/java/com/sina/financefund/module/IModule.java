package com.sina.financefund.module;

/**
 * 数据接口模块, 如网络数据, 数据库等
 */
public interface IModule {

}
