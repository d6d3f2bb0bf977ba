package com.welvorio.model

/** The order JSON that WeChat.pay parses; its keys are the field names. */
class OrderResponse(
    val appId: String?, val partnerId: String?, val prepayId: String?, val packageValue: String?,
    val nonceStr: String?, val timeStamp: String?, val sign: String?,
)
