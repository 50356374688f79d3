/*
 * Builds the common request parameters and the signature sent with server requests.
 * getServerPublicParams starts a map holding the app id, the channel and a timestamp taken from
 * SdkInfo. Callers add their own fields, then call putSign or putSignAndExtraData, which sign the
 * map's current contents and store the result under the sign key.
 */
package com.oblalio.core.common.bean;

import com.oblalio.core.common.constants.UnionCode.ServerParams;
import com.oblalio.core.utils.EncryptUtil;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.MapUtil;
import com.oblalio.core.utils.TimeUtil;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ServiceInfo {
    public static Map<String, Object> getServerPublicParams() {
        Map<String, Object> params = new TreeMap<>();
        params.put(ServerParams.UNION_APP_ID, SdkInfo.getInstance().getAppId());
        params.put(ServerParams.UNION_CHANNEL, SdkInfo.getInstance().getUnionChannel());
        params.put(ServerParams.TIME, TimeUtil.unixTimeString());
        return params;
    }

    /**
     * Example: {app_id=7, time=100} becomes "app_id=7&time=100", followed directly by the app key
     * with no separator, and that text is hashed by EncryptUtil.md5. Null values appear as "null".
     */
    public static String getSign(Map<String, Object> publicParams) {
        Map<String, Object> sortedParams = MapUtil.sortMapByKey(publicParams);
        StringBuilder original_sign = new StringBuilder("");
        Set<Map.Entry<String, Object>> entrySet = sortedParams.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            String key = entry.getKey();
            original_sign.append(key + "=" + entry.getValue() + "&");
        }
        // Drops the trailing '&'; with an empty map there is nothing to drop and deleteCharAt(-1)
        // throws.
        original_sign.deleteCharAt(original_sign.length() - 1);
        // logged before the app key is appended so the key stays out of the log
        LogUtil.d("original_sign: " + original_sign);
        original_sign.append(SdkInfo.getInstance().getUnionAppKey());

        return EncryptUtil.md5(original_sign.toString());
    }

    public static Map<String, Object> putSignAndExtraData(Map<String, Object> publicParams) {
        // The signature is computed before extra is added, so the extra data is not covered by it.
        // The map passed in is changed and then returned.
        String sign = getSign(publicParams);
        publicParams.put(ServerParams.SIGN, sign);
        publicParams.put(ServerParams.EXTRA_DATA, DeviceInfo.getInstance().getExtraData());
        return publicParams;
    }

    public static Map<String, Object> putSign(Map<String, Object> publicParams) {
        String sign = getSign(publicParams);
        publicParams.put(ServerParams.SIGN, sign);
        return publicParams;
    }
}
