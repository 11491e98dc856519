/*
 * Activity that only shows the tab1 layout when it is created.
 */
package albezo.myvideos3dplus;

import android.app.Activity;
import android.os.Bundle;

public class DummyTab extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tab1);
    }

}
