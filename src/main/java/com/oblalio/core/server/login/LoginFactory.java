package com.oblalio.core.server.login;

import com.oblalio.core.interfaces.ILogin;

class LoginFactory {

    static ILogin getLoginInstance(int loginPlatform) {
        switch (loginPlatform) {
            case 1:
            default:
                return new UnionLogin();
        }
    }
}
