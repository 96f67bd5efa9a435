package probe;

import static org.junit.Assert.*;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void boots() {
        BaseActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertNotNull(MyApplication.getContext());
        assertEquals("KnowChat", a.getString(com.ixdarix.knowchat.R.string.app_name));
    }
}
