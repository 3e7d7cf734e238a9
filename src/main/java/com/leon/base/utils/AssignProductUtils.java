package com.leon.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.leon.base.listener.OnAssignProductListener;
import com.leon.base.model.InstallAssign;
import com.leon.base.model.UnInstallAssign;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks installed user apps against two assignment lists kept in preferences. It reports which
 * assigned ids are installed and which are absent.
 */
public class AssignProductUtils {

    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;
    private static AssignProductUtils utils;

    public static AssignProductUtils getInstance(Context context){
        if(utils == null){
            synchronized (AssignProductUtils.class){
                utils = new AssignProductUtils();
            }
        }
        // The preferences are bound on the first call only. Contexts passed later do not change
        // them.
        AssignProductUtils.initSP(context);
        return utils;
    }

    private static void initSP(Context context){
        if(sp == null) {
            sp = context.getSharedPreferences("assign_product_sp", Context.MODE_PRIVATE);
        }
        if(editor == null){
            editor = sp.edit();
        }
    }

    /**
     * 保存安装的分配列表
     * @param installAssing
     */
    public void setInstallAssign(List<InstallAssign> installAssing) {
        String jsonInstallAssing = null;
        if(installAssing != null){
            jsonInstallAssing = GsonUtil.objectToString(installAssing);
        }
        // A null list stores a null value, which SharedPreferences treats as removing the key. The
        // getter then returns null.
        editor.putString("install_assing",jsonInstallAssing);
        // commit writes to disk synchronously and blocks the caller until it finishes.
        editor.commit();
    }

    private List<InstallAssign> getInstallAssign() {
        List<InstallAssign> installAssing = null;
        String jsonInstallAssing = sp.getString("install_assing", null);
        // A missing key or an empty string gives null, not an empty list.
        if(!TextUtils.isEmpty(jsonInstallAssing)){
            installAssing = GsonUtil.stringToListObject(jsonInstallAssing,InstallAssign.class);
        }
        return installAssing;
    }

    /**
     * 保存未安装的分配列表
     * @param unInstallAssing
     */
    public void setUnInstallAssign(List<UnInstallAssign> unInstallAssing) {
        String jsonUnInstallAssing = null;
        if(unInstallAssing != null){
            jsonUnInstallAssing = GsonUtil.objectToString(unInstallAssing);
        }
        editor.putString("uninstall_assign",jsonUnInstallAssing);
        editor.commit();
    }

    private List<UnInstallAssign> getUnInstallAssign() {
        List<UnInstallAssign> unInstallAssing = null;
        String jsonUnInstallAssing = sp.getString("uninstall_assign", null);
        if(!TextUtils.isEmpty(jsonUnInstallAssing)){
            unInstallAssing = GsonUtil.stringToListObject(jsonUnInstallAssing,UnInstallAssign.class);
        }
        return unInstallAssing;
    }

    /**
     * 分配产品
     */
    public void assignProduct(final Context context, final OnAssignProductListener listener){
        // The scan and the listener call both run on a pool thread.
        ThreadPoolUtils.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                PackageManager pm = context.getPackageManager();
                List<String> installList = new ArrayList<>();
                List<String> unInstallList = new ArrayList<>();
                List<InstallAssign> installAssign = getInstallAssign();
                List<UnInstallAssign> unInstallAssign = getUnInstallAssign();
                // Only uids 10000 to 12999 (10000 + i, with i < 3000) are scanned. An app with a
                // uid outside that range is never seen. One uid can hold several packages.
                for (int i = 0; i < 3000; i++) {
                    try {
                        int uid = 10000 + i;
                        String[] packageNames = pm.getPackagesForUid(uid);
                        if (packageNames != null) {
                            for (String name : packageNames) {
                                PackageInfo info = pm.getPackageInfo(name, 0);
                                // Apps with FLAG_SYSTEM set are skipped.
                                boolean isUserApp = (info.applicationInfo.flags
                                        & ApplicationInfo.FLAG_SYSTEM) == 0;
                                if (isUserApp) {
                                    String packageName = info.applicationInfo.packageName;
                                    String nameStr = info.applicationInfo.loadLabel(pm).toString();
                                    if(installAssign != null && installAssign.size()>0){
                                        for (InstallAssign ia : installAssign){
                                            // An entry matches on package name or on the app
                                            // label. One id is added for each matching installed
                                            // app, so installList can hold duplicates.
                                            if(packageName.equals(ia.getPackageName()) || nameStr.equals(ia.getAppName())){
                                                installList.add(ia.getId());
                                            }
                                        }
                                    }

                                    if(unInstallAssign != null && unInstallAssign.size()>0){
                                        for (UnInstallAssign ua : unInstallAssign){
                                            if(packageName.equals(ua.getPackageName()) || nameStr.equals(ua.getAppName())){
                                                // This sets the flag only on the objects read for
                                                // this scan. The flag is not saved back to
                                                // preferences.
                                                ua.setInstalled(true);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure skips the rest of that uid's packages, but the scan carries on
                        // with the next uid.
                        e.printStackTrace();
                    }
                }

                // Absent ids are the entries no installed app matched.
                if(unInstallAssign != null && unInstallAssign.size()>0){
                    for(UnInstallAssign ua : unInstallAssign){
                        if(!ua.isInstalled()){
                            unInstallList.add(ua.getId());
                        }
                    }
                }

                if(listener != null){
                    // Both lists are never null, but either may be empty.
                    listener.onAssignProduct(installList,unInstallList);
                }
            }
        });

    }

}
