package com.leon.base.model;

import android.graphics.drawable.Drawable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 应用锁
 */
@Table(name = "app_lock")
public class AppLock {

    @Column(name = "id", isId = true, autoGen = true)
    private long id;
    @Column(name = "name")
    private String name;
    @Column(name = "pkg_name")
    private String pkg_name;

    private boolean selected;

    private Drawable icon;

    public AppLock() {

    }

    /**
     * Leaves id at 0 so that autoGen can assign it when the row is inserted.
     */
    public AppLock(String name, String pkg_name) {
        this.name = name;
        this.pkg_name = pkg_name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
