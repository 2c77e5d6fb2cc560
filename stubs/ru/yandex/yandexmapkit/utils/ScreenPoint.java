// Stand-in for Yandex MapKit 1.x (ru.yandex.yandexmapkit), which no registry serves: a point in view pixels.
package ru.yandex.yandexmapkit.utils;

public class ScreenPoint {

    private float mX;
    private float mY;

    public ScreenPoint(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public void setX(float x) {
        mX = x;
    }

    public void setY(float y) {
        mY = y;
    }
}
