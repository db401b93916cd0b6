/*
 * Hosts a full-screen game view for the stage and difficulty passed in the launching intent, and
 * stops the shared background music on start. Key presses are routed to the native side: the Back
 * key pauses the game and shows a confirm dialog, and the one key chosen by GameConfig.debugKey
 * fires the native debug touch. Any pause of the activity ends the session by pausing the view,
 * calling the native exit and finishing the activity, so the game is not resumed after leaving the
 * screen.
 */
package com.weldadex.bakastg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class MainActivity extends Activity
{
	/**
	 * Created in onCreate and cleared in onDestroy; onPause relies on it still being set.
	 */
	private GameView gameView;
	private int stage;
	private int difficulty;
	
    // 显示对话框
    protected void showPauseDialog() {
        // 暂停游戏
        JNI.Pause();
        
        // 创建对话框构建器
        AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.this);
        // 设置参数
        builder.setCancelable(false).setTitle(getResources().getText(R.string.PauseDialog)).setPositiveButton(getResources().getText(R.string.No),
                new ResumeClickListener(this)).setNegativeButton(getResources().getText(R.string.Yes),new FinishClickListener(this));
        
        // 创建对话框
        builder.create();
        
        // 显示对话框
        builder.show();
        }

    // 添加按键监控
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here, so the matching key-up still goes to default
        // dispatch. GameConfig.debugKey picks the single key that fires the debug touch: 1 Menu, 2
        // D-pad center, 3 volume up, 4 volume down, 5 search, 6 camera, and 7 to 10 D-pad up,
        // down, right and left.
        if (event.getAction()==KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MENU:
                    // Each listed key reaches the return true below even when it is not the chosen
                    // debug key, so its key-down is consumed here, which means volume keys do not
                    // change volume on key-down.
                    if(GameConfig.debugKey==1)JNI.TouchDebug();break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if(GameConfig.debugKey==7)JNI.TouchDebug();break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if(GameConfig.debugKey==8)JNI.TouchDebug();break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if(GameConfig.debugKey==9)JNI.TouchDebug();break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if(GameConfig.debugKey==10)JNI.TouchDebug();break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if(GameConfig.debugKey==2)JNI.TouchDebug();break;
                case KeyEvent.KEYCODE_VOLUME_UP:
                    if(GameConfig.debugKey==3)JNI.TouchDebug();break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if(GameConfig.debugKey==4)JNI.TouchDebug();break;
                case KeyEvent.KEYCODE_CAMERA:
                    if(GameConfig.debugKey==6)JNI.TouchDebug();break;
                case KeyEvent.KEYCODE_SEARCH:
                    if(GameConfig.debugKey==5)JNI.TouchDebug();break;
                case KeyEvent.KEYCODE_BACK:
                	// Pauses the native game and shows a non-cancelable dialog whose positive
                	// button has the No label with a ResumeClickListener and whose negative button
                	// has Yes with a FinishClickListener; returning false reports the key as not
                	// handled.
                	showPauseDialog();
                	return false;
                default:
                	// Keys not listed above keep the platform behaviour.
                	return super.dispatchKeyEvent(event);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // 设定音频控制
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // Music left playing by the previous screen is stopped before the game starts.
        GameConfig.bgm.stop();
        
        Intent intent=getIntent();
        // Missing extras default to 0 for both stage and difficulty.
        stage=intent.getIntExtra("STAGE", 0);
        difficulty=intent.getIntExtra("DIFF", 0);

        // 创建游戏视图
        gameView=new GameView(MainActivity.this,stage,difficulty);
        setContentView(gameView);
    }
    
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	gameView = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The view is paused first, then the native exit runs, then music stops and the activity
        // finishes, so leaving ends the session instead of suspending it.
        gameView.onPause();
        JNI.Exit();
        GameConfig.bgm.stop();
        finish();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
}
