/*
 * Updates the select screen for one stage index: portrait, star image, title and an 8-digit high
 * score, with stars and score taken from the row for the current difficulty.
 */
package com.weldadex.bakastg;

class StarUpdateRunnable implements Runnable {
    final ImageUpdateRunnable parent;
    private final int index;

    StarUpdateRunnable(ImageUpdateRunnable imageUpdateRunnable, int index) {
        this.parent = imageUpdateRunnable;
        this.index = index;
    }

    @Override
    public void run() {
        parent.select.portraitImage.setImageResource(parent.select.characterImages[index]);
        int[] starResources = {R.drawable.star0, R.drawable.star1, R.drawable.star2, R.drawable.star3 };
        // The star count picks one of four images, so stored values have to lie in 0 to 3.
        parent.select.starImage.setImageResource(starResources[parent.select.stars[parent.select.difficulty][index]]);
        parent.select.stageText.setText(parent.select.stageTitles[index]);
        parent.select.hiScoreText.setText(String.format("%1$08d", parent.select.hiScores[parent.select.difficulty][index]));
    }
}
