package com.leon.base.listener;

import java.util.List;

/**
 * 指定应用检测结果：已安装与未安装的包名
 */
public interface OnAssignProductListener {
    /**
     * The two lists split the checked package names by install state.
     */
    void onAssignProduct(List<String> installList, List<String> unInstallList);
}
