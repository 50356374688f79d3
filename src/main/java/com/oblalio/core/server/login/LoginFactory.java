/*
 * Picks the ILogin implementation for a platform code; every value, UNION included, gives a new
 * UnionLogin.
 */
package com.oblalio.core.server.login;

import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.interfaces.ILogin;

class LoginFactory {

    static ILogin getLoginInstance(int loginPlatform) {
        switch (loginPlatform) {
            case UnionCode.LoginType.UNION:
            default:
                return new UnionLogin();
        }
    }
}
