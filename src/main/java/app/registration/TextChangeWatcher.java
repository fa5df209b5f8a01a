/*
 * Text listener shared by three screens, chosen by kind. Kinds 0 and 1 reformat a product key
 * typed into ProductCodeRegistrationActivity or ProductRegistrationActivity, and any other kind
 * refreshes a SearchView as its query changes. For the product key, afterTextChanged strips
 * dashes, reinserts them and writes the result back only when it differs, which also ends the
 * re-entry that the write causes.
 */
package app.registration;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.velratro.android.security.registration.ProductCodeRegistrationActivity;
import com.velratro.android.security.registration.ProductRegistrationActivity;

public final class TextChangeWatcher implements TextWatcher {
   /**
    * Must be the activity or SearchView that matches kind, since each branch casts it.
    */
   public final KeyEvent.Callback callback;
   public final int kind;

   public TextChangeWatcher(KeyEvent.Callback callback, int flag) {
      this.kind = flag;
      this.callback = callback;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      switch(this.kind) {
         case 0: {
            // Groups the product key into dash-separated blocks of five characters
            String formatted = editable.toString().replace("-", "");
            int length = formatted.length();
            if (length > 5) {
               // Each later cut index counts the dashes already inserted, so dashes fall after the
               // 5th, 9th, 13th and 17th key characters. For example, the 18 characters
               // ABCDEFGHIJKLMNOPQR become ABCDE-FGHI-JKLM-NOPQ-R, and a key of exactly 5
               // characters gets no dash.
               formatted = formatted.substring(0, 5) + "-" + formatted.substring(5);
               length++;
            }

            if (length > 10) {
               formatted = formatted.substring(0, 10) + "-" + formatted.substring(10);
               length++;
            }

            if (length > 15) {
               formatted = formatted.substring(0, 15) + "-" + formatted.substring(15);
               length++;
            }

            if (length > 20) {
               formatted = formatted.substring(0, 20) + "-" + formatted.substring(20);
               length++;
            }

            // setText fires this watcher again; on that pass the text already equals the formatted
            // value, so nothing is rewritten and the recursion stops.
            if (!editable.toString().equalsIgnoreCase(formatted)) {
               ProductCodeRegistrationActivity activity = (ProductCodeRegistrationActivity)this.callback;
               activity.productKeyInput.setText(formatted);

               try {
                  // length matches the formatted text's length, which puts the cursor at the end;
                  // a failure is only logged and the new text stays.
                  activity.productKeyInput.setSelection(length);
               } catch (IndexOutOfBoundsException e) {
                  e.printStackTrace();
               }
            }
            break;
         }
         case 1: {
            // Same dash placement as kind 0, applied to ProductRegistrationActivity's
            // productKeyField.
            String formatted = editable.toString().replace("-", "");
            int length = formatted.length();
            if (length > 5) {
               formatted = formatted.substring(0, 5) + "-" + formatted.substring(5);
               length++;
            }

            if (length > 10) {
               formatted = formatted.substring(0, 10) + "-" + formatted.substring(10);
               length++;
            }

            if (length > 15) {
               formatted = formatted.substring(0, 15) + "-" + formatted.substring(15);
               length++;
            }

            if (length > 20) {
               formatted = formatted.substring(0, 20) + "-" + formatted.substring(20);
               length++;
            }

            if (!editable.toString().equalsIgnoreCase(formatted)) {
               ProductRegistrationActivity activity = (ProductRegistrationActivity)this.callback;
               activity.productKeyField.setText(formatted);

               try {
                  activity.productKeyField.setSelection(length);
               } catch (IndexOutOfBoundsException e) {
                  e.printStackTrace();
               }
            }
            break;
         }
         default:
            break;
      }

   }

   @Override
   public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
      start = this.kind;
   }

   @Override
   public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
      switch(this.kind) {
         case 0:
         case 1:
            break;
         default:
            // Copies the search field's text into mUserQuery and passes whether it is non-empty to
            // updateSubmitButton. The voice button is made visible (0) and the go button hidden
            // only when voice is enabled, the view is not iconified and the text is empty;
            // otherwise the voice button is hidden (8). SearchView keeps these members private, so
            // they are reached by reflection.
            SearchView searchView = (SearchView)this.callback;
            set(searchView, "mUserQuery", ((TextView) get(searchView, "mSearchSrcTextView")).getText());
            boolean empty = TextUtils.isEmpty((CharSequence) get(searchView, "mUserQuery"));
            call(searchView, "updateSubmitButton", !empty);
            int visibility = 8;
            if ((Boolean) get(searchView, "mVoiceButtonEnabled") && !(Boolean) get(searchView, "mIconified") && empty) {
               ((View) get(searchView, "mGoButton")).setVisibility(8);
               visibility = 0;
            }

            ((View) get(searchView, "mVoiceButton")).setVisibility(visibility);
            call(searchView, "updateCloseButton");
            call(searchView, "updateSubmitArea");
            sequence.toString();
      }

   }

   private static Object get(SearchView view, String name) {
      try {
         Field field = SearchView.class.getDeclaredField(name);
         field.setAccessible(true);
         return field.get(view);
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
   }

   private static void set(SearchView view, String name, Object value) {
      try {
         Field field = SearchView.class.getDeclaredField(name);
         field.setAccessible(true);
         field.set(view, value);
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
   }

   private static void call(SearchView view, String name, boolean... argument) {
      try {
         Method method = argument.length == 0 ? SearchView.class.getDeclaredMethod(name) : SearchView.class.getDeclaredMethod(name, boolean.class);
         method.setAccessible(true);
         if (argument.length == 0) {
            method.invoke(view);
         } else {
            method.invoke(view, argument[0]);
         }
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
   }
}
