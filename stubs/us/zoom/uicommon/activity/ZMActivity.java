// Stand-in for the meeting SDK's base activity: an AppCompatActivity that keeps the stack of its
// in-process instances (oldest first) from onCreate to onDestroy.
package us.zoom.uicommon.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class ZMActivity extends AppCompatActivity {
    private static final List<ZMActivity> stack = new ArrayList<>();

    public static int getInProcessActivityCountInStack() {
        synchronized (stack) {
            return stack.size();
        }
    }

    public static ZMActivity getInProcessActivityInStackAt(int index) {
        synchronized (stack) {
            return index >= 0 && index < stack.size() ? stack.get(index) : null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        synchronized (stack) {
            stack.add(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        synchronized (stack) {
            stack.remove(this);
        }
        super.onDestroy();
    }
}
