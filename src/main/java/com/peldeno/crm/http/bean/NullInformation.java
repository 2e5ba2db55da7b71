/*
 * Package-private contract that lets a bean report whether it stands for empty data.
 */
package com.peldeno.crm.http.bean;

/**
 * 设置空数据判断
 */

interface NullInformation {
    boolean isNull();
}
