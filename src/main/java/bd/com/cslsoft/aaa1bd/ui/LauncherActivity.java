/*
 * Chooses the first screen from stored login state. With a saved token, it opens
 * ResetUserCredentialActivity when the reset flag is set and HomeActivity otherwise; with no
 * token, it opens LoginActivity. Each branch calls finish(), so this activity never stays in the
 * back stack.
 */
package bd.com.cslsoft.aaa1bd.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;

public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPrefsHandler saredPrefsHandler=new SharedPrefsHandler(this);
        if(saredPrefsHandler.getToken()!=null){
            if(saredPrefsHandler.isResetPassword()){
                Intent goToResetOption=new Intent(this,ResetUserCredentialActivity.class);
                startActivity(goToResetOption);
                finish();
            }else{
                Intent goToHome=new Intent(this,HomeActivity.class);
                startActivity(goToHome);
                finish();
            }
        }else {
            Intent goTologin=new Intent(this,LoginActivity.class);
            startActivity(goTologin);
            finish();
        }
    }
}
