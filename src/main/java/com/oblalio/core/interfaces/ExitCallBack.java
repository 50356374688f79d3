/*
 * Callbacks for the two outcomes of the exit flow.
 */
package com.oblalio.core.interfaces;

public interface ExitCallBack {
    // 继续游戏
    void onContinueGame();
    // 退出游戏
    void onExitGame();
}
