/*
 * ButterKnife binding for EditorActivity: the constructors look up the are_editor view, from the
 * window's decor view by default, and assign it to arEditor; unbind clears it again.
 */
package diary.beautiful.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinalwb.are.AREditor;

import diary.beautiful.R;

public class EditorActivity_ViewBinding implements Unbinder {
  private EditorActivity target;

  @UiThread
  public EditorActivity_ViewBinding(EditorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditorActivity_ViewBinding(EditorActivity target, View source) {
    this.target = target;

    target.arEditor = Utils.findRequiredViewAsType(source, R.id.are_editor, "field 'arEditor'", AREditor.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditorActivity target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arEditor = null;
  }
}
