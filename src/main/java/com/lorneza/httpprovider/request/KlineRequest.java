/*
 * Body type for CaiXun99Api.getKlineDatas; it declares no fields.
 */
package com.lorneza.httpprovider.request;

public class KlineRequest {
}
