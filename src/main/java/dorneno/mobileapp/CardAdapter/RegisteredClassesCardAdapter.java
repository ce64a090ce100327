/*
 * Shows the user's registered classes as cards and lets a registration whose start date is not yet
 * past be cancelled from its card. A bind fills the text fields, loads an optional image through
 * the shared request handler's image loader, and shows the un-register button only when the start
 * date is not before now. Pressing the button opens a confirmation dialog, and YES passes the
 * card's id text to UnRegisterEvent, which sets API.context and calls the API. After a Success
 * reply the family account count and registered events are refreshed, then SaveAndRedirect reopens
 * MainActivity with a fragment name, whether that refresh succeeds or fails.
 */
package dorneno.mobileapp.CardAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import dorneno.mobileapp.API;
import dorneno.mobileapp.Data.RegisteredClassesCard;
import dorneno.mobileapp.Helpers.Common;
import dorneno.mobileapp.Helpers.DateParser;
import dorneno.mobileapp.Helpers.VolleyResponseListener;
import dorneno.mobileapp.MainActivity;
import dorneno.mobileapp.R;
import dorneno.mobileapp.RequestHandler;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredClassesCardAdapter extends RecyclerView.Adapter<RegisteredClassesCardAdapter.ViewHolder> {
    private Context context;
    private ArrayList<RegisteredClassesCard> cardArrayList;
    /**
     * Filled from the request handler singleton during a bind, and only when the card has an image
     * URL.
     */
    private ImageLoader imageLoader;
    public RegisteredClassesCardAdapter(Context c, ArrayList<RegisteredClassesCard> list){

        context = c;
        cardArrayList = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reg_card_view, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        RegisteredClassesCard card = cardArrayList.get(position);

        holder.mTitle.setText(card.getTitle());
        holder.mClass.setText(card.getmClass());
        holder.mId.setText(card.getmId());
        holder.mAge.setText(card.getmAge());
        holder.mRoom.setText(card.getmRoom());
        holder.mParticipant.setText(card.getmParticipant());
        Common.setStaffTextViewWithEmailAndPhone(context,holder.mStaff,card.getStaffWithIdEmailPhone());
        holder.mTime.setText(card.getmTime());
        holder.txtStartDate.setText(card.getmStartDate());
        // An empty URL hides the image. Both branches set visibility because holders are reused,
        // and a recycled row would otherwise keep the previous card's image state.
        if(!Objects.equals(card.getImgURL(), "")) {
            imageLoader =RequestHandler.getInstance(context).getImageLoader();
            holder.mDspImage.setVisibility(View.VISIBLE);

            // Passing 0 for the default and error image ids sets no placeholder or error drawable.
            imageLoader.get(card.getImgURL(),ImageLoader.getImageListener(holder.mDspImage, 0, 0));
            holder.mDspImage.setImageUrl(card.getImgURL(), imageLoader);
        }else{
            holder.mDspImage.setVisibility(View.GONE);
        }

        // Past events can no longer be un-registered
        Date eventDate = DateParser.getDateFromString(card.getmStartDate(), "MM/dd/yy");
        final Date currentDate = new Date();
        // Millisecond comparison: a start strictly before now hides the button, and equal times
        // keep it visible. Both branches set visibility because of holder reuse.
        if(eventDate.getTime() < currentDate.getTime())
            holder.btnUnRegister.setVisibility(View.GONE);
        else
            holder.btnUnRegister.setVisibility(View.VISIBLE);

        holder.btnUnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder;
                // Lollipop and later get the device-default light alert theme; older versions use
                // the builder's default theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                }
                else  {
                    builder = new AlertDialog.Builder(context);
                }

                builder.setMessage("Are you sure You want to Un-Register?");
                builder.setCancelable(true);

                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        // The id is read from the text view when YES is pressed, so it belongs to
                        // whichever card was bound to this holder last.
                        String eventId = holder.mId.getText().toString();

                        UnRegisterEvent(eventId, context, dialog);
                    }
                });

                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert = builder.create();

                builder.setIcon(android.R.drawable.ic_dialog_alert);

                alert.show();

            }
        });

    }

    /**
     * The dialog is cancelled on every path except one: a reply without Success whose ErrorMessage
     * cannot be read only shows the exception message. The context parameter is used for toasts
     * and API.context, while the redirect uses the adapter's own context field.
     */
    public void UnRegisterEvent(String eventId, final Context context, final DialogInterface dialog) {
        VolleyResponseListener volleyResponseListener = new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                dialog.cancel();
            }

            @Override
            public void onResponse(Object response) {
                JSONObject res = (JSONObject) response;

                // Only the presence of the Success key decides the outcome; its value is never
                // read.
                if (res.has("Success")){

                    API.setFamilyAccountCount();

                   // Both outcomes of this refresh run the same toast and redirect, so a failed
                   // refresh still navigates away after the un-registration.
                   API.setRegisteredEvents(new VolleyResponseListener() {
                        @Override
                        public void onError(String message) {
                            SaveAndRedirect();

                            dialog.cancel();
                        }

                        @Override
                        public void onResponse(Object response) {
                            SaveAndRedirect();
                            dialog.cancel();
                      }
                    },"", "true");

                }
                else  {
                    try {
                        Toast.makeText(context, res.getString("ErrorMessage"), Toast.LENGTH_SHORT).show();
                        dialog.cancel();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        };

        // API.context is static shared state, so it must be set before the call below.
        API.context = context;

        API.UnRegisterEvent(eventId, volleyResponseListener);

    }

    /**
     * The Intent is built from the application context but started with the adapter's context. The
     * frgToLoad extra carries the name of the fragment to load.
     */
    public void SaveAndRedirect(){
        Toast.makeText(context, "Successfully Un-Registered!!!", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);

        intent.putExtra("frgToLoad", "RegisteredClassesFragment");

        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return cardArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTitle, mClass,mId,mAge,mRoom, mParticipant, mStaff,
                mTime,mStatus,txtStartDate;
        NetworkImageView mDspImage;
        Button btnUnRegister;

        /**
         * Each view is looked up once when the row is inflated. mStatus is found here, but a bind
         * never sets its text.
         */
        public ViewHolder(View view) {
            super(view);

            mTitle = view.findViewById(R.id.tile);
            mClass = view.findViewById(R.id.classes);
            txtStartDate = view.findViewById(R.id.txtStartDate);
            mId = view.findViewById(R.id.id);
            mAge = view.findViewById(R.id.age);
            mRoom = view.findViewById(R.id.room);
            mStatus = view.findViewById(R.id.status);
            mTime = view.findViewById(R.id.time);
            mStaff = view.findViewById(R.id.staff);
            mParticipant = view.findViewById(R.id.participant);
            mDspImage = view.findViewById(R.id.dspImg);
            btnUnRegister = view.findViewById(R.id.btnUnRegister) ;


        }
    }

}
