// Stand-in for Yandex MapKit 1.x (ru.yandex.yandexmapkit), which no registry serves: hears a balloon being shown,
// hidden and clicked.
package ru.yandex.yandexmapkit.overlay.balloon;

import android.view.View;

public interface OnBalloonListener {

    void onBalloonViewClick(BalloonItem item, View view);

    void onBalloonShow(BalloonItem item);

    void onBalloonHide(BalloonItem item);

    void onBalloonAnimationStart(BalloonItem item);

    void onBalloonAnimationEnd(BalloonItem item);
}
