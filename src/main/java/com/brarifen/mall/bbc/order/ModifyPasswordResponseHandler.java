/*
 * Turns the change-password HTTP reply into a message for the fragment's handler. It sends 1 when
 * "success" is true. Otherwise it sends 2 after setting errorMessage to the server's "msg", or to
 * CommonUtils.empty() when the request itself fails.
 */
package com.brarifen.mall.bbc.order;

import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarifen.mall.bbc.utils.CommonUtils;

final class ModifyPasswordResponseHandler extends AsyncHttpResponseHandler
{
  private ModifyPasswordFragment owner;

  ModifyPasswordResponseHandler(ModifyPasswordFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onFailure(Throwable error)
  {
    System.out.println(error);
    this.owner.errorMessage = CommonUtils.empty();
    Message message = new Message();
    message.what = 2;
    this.owner.handler.sendMessage(message);
  }

  @Override
  public final void onFinish()
  {
    // Hides the progress bar that the click listener showed, whatever the outcome of the request.
    this.owner.progressBar.setVisibility(View.INVISIBLE);
  }

  @Override
  public final void onProgress(int current, int total)
  {
  }

  @Override
  public final void onSuccess(byte[] responseBody)
  {
    System.out.println(new String(responseBody));
    try
    {
      JSONObject json = new JSONObject(new String(responseBody));
      if (json.getBoolean("success"))
      {
        Message successMessage = new Message();
        successMessage.what = 1;
        this.owner.handler.sendMessage(successMessage);
      }
      else
      {
        this.owner.errorMessage = json.getString("msg");
        Message failMessage = new Message();
        failMessage.what = 2;
        this.owner.handler.sendMessage(failMessage);
      }
    }
    catch (JSONException e)
    {
      // A malformed reply or a missing "msg" is only logged, so no message reaches the handler and
      // the screen shows no result.
      e.printStackTrace();
    }
  }
}
