/*
 * Shows the saved clear rank, high score, title and portrait for one stage and difficulty, and
 * starts the game with that pair. The spinner and the radio group each store their choice in a
 * field and redraw through showStage, which reads the score tables that loadScores fills from the
 * preference file. A game started for a result returns the pair it played, and the screen then
 * rereads the scores so that a new record appears.
 */
package com.weldadex.bakastg;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Stage select. Shows the portrait, clear stars, title and high score of the chosen stage and
 * difficulty, and starts the game for a result.
 */
public class Select extends Activity implements AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener {
    ImageView portraitImage;
    ImageView starImage;
    TextView stageText;
    TextView hiScoreText;
    /**
     * Indexed by the zero-based stage in spinner order: index 2 is medicine and index 4 is sanae,
     * as SelectTest expects.
     */
    final int[] characterImages = {R.drawable.rumia, R.drawable.chen, R.drawable.medicine, R.drawable.daichan,
            R.drawable.sanae, R.drawable.nitori, R.drawable.fran};
    String[] stageTitles;
    /** Clear rank 0 to 3 and high score per [difficulty][stage], as GameView.showScore saves them. */
    final int[][] stars = new int[3][7];
    final int[][] hiScores = new int[3][7];
    /**
     * Position of the checked button within the radio group, so 0 to 2; the button order in the
     * layout fixes these numbers, with normal at 1.
     */
    int difficulty;
    /** Zero-based. */
    int selectedStage;
    private final Handler handler = new Handler();
    private Spinner stageSpinner;
    private RadioGroup difficultyGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select);
        portraitImage = (ImageView) findViewById(R.id.portrait);
        starImage = (ImageView) findViewById(R.id.star);
        stageText = (TextView) findViewById(R.id.stageTitle);
        hiScoreText = (TextView) findViewById(R.id.hiScore);
        stageTitles = getResources().getStringArray(R.array.stage_titles);
        stageSpinner = (Spinner) findViewById(R.id.stage);
        stageSpinner.setOnItemSelectedListener(this);
        difficultyGroup = (RadioGroup) findViewById(R.id.difficulty);
        difficultyGroup.setOnCheckedChangeListener(this);
        findViewById(R.id.start).setOnClickListener(new SelectClickListener(this));
        loadScores();
        showStage();
    }

    private void loadScores() {
        SharedPreferences pref = getSharedPreferences("baka_STG", MODE_PRIVATE);
        for (int d = 0; d < 3; d++) {
            for (int s = 0; s < 7; s++) {
                // Each key joins one letter of "ENH" with the one-based stage: difficulty 1 and
                // stage index 2 read "Nstage3" and "Nclear3", and an absent key reads as 0.
                hiScores[d][s] = pref.getInt("ENH".charAt(d) + "stage" + (s + 1), 0);
                stars[d][s] = pref.getInt("ENH".charAt(d) + "clear" + (s + 1), 0);
            }
        }
    }

    private void showStage() {
        if (GameConfig.animEnabled) {
            ObjectAnimator fade = ObjectAnimator.ofFloat(portraitImage, "alpha", 0f, 1f);
            fade.addListener(new SelectEmptyListener(this));
            fade.start();
        }
        // Called directly on this thread rather than posted, and given the stage index as it
        // stands now.
        new ImageUpdateRunnable(this, handler, selectedStage).run();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedStage = position;
        showStage();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        difficulty = group.indexOfChild(group.findViewById(checkedId));
        showStage();
    }

    void startGame(int stage) {
        Intent intent = new Intent(this, MainActivity.class);
        // The game gets the stage one-based, so stage index 2 is sent as 3.
        intent.putExtra("STAGE", stage + 1);
        intent.putExtra("DIFF", difficulty);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // The result carries the stage zero-based, unlike the one-based extra sent in startGame:
        // playing stage 2 comes back as 1.
        selectedStage = data.getIntExtra("STAGE", 0);
        difficulty = data.getIntExtra("DIFF", 0);
        stageSpinner.setSelection(selectedStage);
        ((RadioButton) difficultyGroup.getChildAt(difficulty)).setChecked(true);
        // Both listeners above may already redraw with the old tables; reloading and then
        // redrawing last shows any score the game just saved.
        loadScores();
        showStage();
    }
}
