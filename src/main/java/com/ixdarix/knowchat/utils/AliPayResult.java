/*
 * Extracts the resultStatus value from an Alipay result string split on semicolons; it stays ""
 * when the key is absent or the input is null.
 */
package com.ixdarix.knowchat.utils;

/**
 * 支付宝支付结果：解析 "resultStatus={9000};memo={…};result={…}" 中的 resultStatus
 */
public class AliPayResult {

    private String resultStatus = "";

    public AliPayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int open = part.indexOf("={");
            if (open < 0 || !part.endsWith("}")) {
                continue;
            }
            if ("resultStatus".equals(part.substring(0, open).trim())) {
                // The value lies between "={" and the last "}": for "resultStatus={9000}" open is
                // 12, so characters 14 to 18 give "9000". A later match overwrites an earlier one.
                resultStatus = part.substring(open + 2, part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
