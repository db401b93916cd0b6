/*
 * Animator listener whose four callbacks are all empty, so attaching it adds no behaviour at
 * start, end, cancel or repeat.
 */
package com.weldadex.bakastg;

import com.nineoldandroids.animation.Animator;

class SelectEmptyListener implements Animator.AnimatorListener {
    final Select select;

    SelectEmptyListener(Select select) {
        this.select = select;
    }

    @Override
    public void onAnimationStart(Animator source) {
    }

    @Override
    public void onAnimationEnd(Animator source) {
    }

    @Override
    public void onAnimationCancel(Animator source) {
    }

    @Override
    public void onAnimationRepeat(Animator source) {
    }
}
