/*
 * Maps a pay type code to an IPay: WX yields a new WXPay, and any other value yields null.
 */
package com.oblalio.core.server.pay;

import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.interfaces.IPay;

class PayFactory {
    static IPay getPayInstance(int type){
        IPay pay = null;
        switch (type){
            case UnionCode.PayType.WX:
                pay = new WXPay();
                break;
        }

        return pay;
    }
}
