/*
 * Entry screen that offers a LINE connection and passes the terms decision back to whoever started
 * it. It inflates a landscape or portrait layout by name, and its connect button opens
 * LineGameTermsActivity with isLine true. When the terms screen returns with Agreement true, this
 * activity finishes with RESULT_OK and the isLine and Agreement flags. A refusal only logs and
 * keeps the welcome screen open.
 */
package com.linecorp.game.android.sdk.login.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.linecorp.game.android.sdk.constants.Constants;

/**
 * 
 * <p>
 * 실행후 첫 화면 (웰컴뷰)
 * </p>
 * 
 */

public class WelcomeViewActivity extends Activity {

	public static final String TAG = WelcomeViewActivity.class.getName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "[onCreate] start");
        super.onCreate(savedInstanceState);

        // 화면 리소스를 해석해서 가져온다.
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Only the landscape and portrait branches assign this, so any other orientation leaves it
        // null.
        View mainView = null;
        
        Configuration config = getResources().getConfiguration();
        
    	// 가로 화면일 경우
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	 mainView = layoutInflater
        		.inflate(getResources().getIdentifier("line_game_welcome_view_land", "layout", getPackageName()), null);
        }

        // 세로 화면일 경우
        else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
        	 mainView = layoutInflater
        		.inflate(getResources().getIdentifier("line_game_welcome_view_port", "layout", getPackageName()), null);
        }

       
        setContentView(mainView);
        
        // 화면에 버튼 정의 하기
        // LINE 연결하기 버튼
        View lineConnectButtonView = mainView.findViewWithTag("line.game.welcome.line.connect.button");
        // The button is found by its tag in whichever layout was inflated, so both layouts need a
        // view with this tag.
        lineConnectButtonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "[lineConnectButtonView.setOnClickListener] onClick");
				showTerms(true);
			}
		});

        Log.d(TAG, "[onCreate] end");
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "[onDestroy] start");
		finish();
		Log.d(TAG, "[onDestroy] end");
	}

	public void showTerms(boolean isLine) {
		Log.d(TAG, "[showTerms] start!");
		Intent intent = new Intent(WelcomeViewActivity.this, LineGameTermsActivity.class);
		intent.putExtra("isLine", isLine);
		// The request code must match the TERMS_RETURN_RET case in onActivityResult, or the terms
		// result is dropped.
		startActivityForResult(intent, Constants.TERMS_RETURN_RET);
		Log.d(TAG, "[showTerms] end!");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    super.onActivityResult(requestCode, resultCode, intent);

	    Log.d(TAG, "[onActivityResult][Term] start!");
	    Log.d(TAG, "[onActivityResult][Term]  requestCode:"+ requestCode + ", resultCode:" + resultCode + ", intent:" + intent);
	    
	    switch(requestCode){
	    case Constants.TERMS_RETURN_RET:
	    	// The terms screen answers RESULT_OK for both buttons; back navigation there gives
	    	// Android's default RESULT_CANCELED and falls through with no action.
	    	if (resultCode == RESULT_OK) {
	    		if(intent != null){
					Bundle extras		= intent.getExtras();
					boolean isAgreement	= extras.getBoolean("Agreement");
					boolean isLine		= extras.getBoolean("isLine");
					
					// Refusing the terms leaves this screen open, so the user can press connect
					// again.
					if(isAgreement == false){
			            Log.d(TAG, "CANCEL GAME TERMS!!!! : isLine? " + isLine);
					}else{
				    	// A new result is built with only isLine and Agreement before this screen
				    	// finishes and hands control back to its caller.
				    	Bundle bundle = new Bundle();
				    	bundle.putBoolean("isLine", 	isLine);
				    	bundle.putBoolean("Agreement",	isAgreement);
	
				    	Intent mIntent = new Intent();
				    	mIntent.putExtras(bundle);
	
				    	this.setResult(RESULT_OK, mIntent);
				    	finish();
					}
	    		}else{
	    			Log.d(TAG, "[onActivityResult] end without any information");
	    		}
	    	}
	    	break;
	    default:
	    	break;
	    }
	    Log.d(TAG, "[onActivityResult][Term] end!");
	}
}
