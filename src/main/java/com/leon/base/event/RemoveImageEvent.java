package com.leon.base.event;

/**
 * 删除第 position 张图片
 **/
public class RemoveImageEvent {
    private final int position;

    /**
     * Index into the image list; it is not checked against the list size.
     */
    public RemoveImageEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
