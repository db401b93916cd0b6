/*
 * Lets the user type a report and send it, with device details added, to a server as a form post.
 * A send-button press shows a spinner and starts a background thread that runs sendTask. sendTask
 * calls sendReport, which calls postReport. The outcome comes back as a Message to handler, which
 * runs on the UI thread, closes the spinner and shows a result dialog whose OK button closes the
 * screen.
 */
package com.weldadex.bakastg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Report extends Activity {

	///フィールド
	TextView textView;
	Button sendButton;
	EditText reportInput;
	//インジケータ
	ProgressDialog progressDialog;
	HttpURLConnection connection = null;

	//なんか通信する奴
	private Runnable sendTask = new Runnable() {
		// Runs on the worker thread. Both branches send one message with the "Message" key, so the
		// spinner is dismissed on success and on failure alike.
		@Override
		public void run() {
			//通信スレッド
			if(sendReport()){
				//通信できた
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("Message", "送信完了");
				message.setData(bundle);
				message.setTarget(handler);
				message.sendToTarget();//メッセージ送る
			}else{
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("Message", "fail!!");
				message.setData(bundle);
				message.setTarget(handler);
				message.sendToTarget();//メッセージ送る
			}
		}
	};

	//表示変更などするhandler
	final Handler handler = new Handler(){
		// The handler is created while the activity is constructed on the main thread, so this
		// runs on the UI thread. It relies on showProgressDialog having set progressDialog first.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle r = msg.getData();
			progressDialog.dismiss();//インジケータを消す
			showAlert(r.getString("Message"));
		}
	};

	//インジケータの表示
	final void showProgressDialog(){
		// Each press replaces the field, so the handler dismisses the most recently shown spinner.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("通信中");
		progressDialog.setMessage("データ取得中");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		// The network call stays off the UI thread; its result returns only through handler.
		new Thread(sendTask).start();//タスクを新規スレッドで実行
	}

	///ダイアログの表示
	final void showAlert(String title){
		AlertDialog.Builder dialog = new AlertDialog.Builder(Report.this);
		// The dialog cannot be dismissed by back or an outside touch, so OK is the only exit, and
		// it finishes the activity.
		dialog.setCancelable(false);
		dialog.setTitle(title);
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});//ボタン
		dialog.create();
		dialog.show();
	}

	//レポートを投稿する奴
	private String postReport(final String message) {

		//HTTP通信
		String response = null;

		//メッセージに文字列追加
		String s = message +"\nハードウェア名"+Build.HARDWARE;
		// Each device field goes on its own labelled line after the user's text.
		s +="\n製造者名"+Build.MANUFACTURER;
		s +="\nモデル名"+Build.MODEL;
		s +="\nデバイス"+Build.DEVICE;
		s +="\nホスト名"+Build.HOST;
		s +="\nCPU_ABI"+Build.CPU_ABI;
		Log.d("R",s);
		//bodyをセット
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(1);
		// The whole report travels as a single form field, "Message", sent as UTF-8.
		params.add(new BasicNameValuePair("Message",s));

		DefaultHttpClient httpClient = null;
		try {
			//HTTPリクエストを作成
			HttpPost httpPost = new HttpPost("http://report-server.example/bakaSTG/post.php");
			httpClient = new DefaultHttpClient();
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			//リクエストを実行
			final HttpResponse httpResponse = httpClient.execute(
					httpPost);
			// Only a 200 response yields a body. 404 and any other status throw, the catch below
			// logs it, and response stays null.
			switch (httpResponse.getStatusLine().getStatusCode()) {
			case HttpStatus.SC_OK:
				response = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				break;
			case HttpStatus.SC_NOT_FOUND:
				throw new RuntimeException("データないよ！");
			default:
				throw new RuntimeException("なんか通信エラーでた");
			}
		} catch (Exception e) {
			// エラー
			e.printStackTrace();
			Log.d("R","失敗"+e.toString());
		} finally {
			if (httpClient != null) {
				// Runs whether or not the request failed, releasing the client's connections.
				httpClient.getConnectionManager().shutdown();
			}
		}

		return response;
	}

	//レポートを送信して成否を返す
	final boolean sendReport(){
		String s = postReport(reportInput.getText().toString());
		Log.d("R"," "+s);
		// Success means any non-null body, so an empty 200 response still counts as sent.
		if(s!=null){
			return true;
		}else{
			return false;
		}
	}

	//Activityのライフサイクル
	// アクティビティ生成時

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report);
		textView = (TextView)findViewById(R.id.textView1);
		sendButton = (Button)findViewById(R.id.sendbtn);
		reportInput = (EditText)findViewById(R.id.editText1);
		// Repeated presses each start another spinner and another send thread.
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 送信ボたんが押されたとき
				showProgressDialog();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		//　一時停止時
		super.onPause();
	}
	@Override
	protected void onResume() {
		// 再開時
		super.onResume();
	}
}
