/*
 * Lists participants as cards in a RecyclerView and lets the user edit or delete each one.
 * onBindViewHolder fills the card and loads the photo unless its URL equals the sentinel "Tag". It
 * shows the delete button only for participants flagged deletable and wires the edit and delete
 * buttons. Edit opens AddParticipantActivity with the participant id. Delete asks for
 * confirmation, then deleteParticipant sends the request through API; on success it refreshes the
 * family account count and participant list, and SaveAndRedirect returns to MainActivity. The
 * confirmation dialog is passed down this chain so the response callbacks can close it.
 */
package dorneno.mobileapp.CardAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import dorneno.mobileapp.API;
import dorneno.mobileapp.AddParticipantActivity;
import dorneno.mobileapp.Data.ParticipantCard;
import dorneno.mobileapp.Helpers.VolleyResponseListener;
import dorneno.mobileapp.MainActivity;
import dorneno.mobileapp.R;
import dorneno.mobileapp.RequestHandler;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ParticipantCardAdapter extends RecyclerView.Adapter<ParticipantCardAdapter.ViewHolder>{

    private Context context;
    private ArrayList<ParticipantCard> participantCardArrayList;

    /**
     * Sentinel image URL meaning the participant has no photo. Because it is compared with
     * Objects.equals, a null URL counts as different and is handed to the loader.
     */
    private static final String TAG = "Tag";

    public ParticipantCardAdapter(Context context, ArrayList<ParticipantCard> participantCardArrayList){
        this.context = context;
        this.participantCardArrayList = participantCardArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.participant_card, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {

        final ParticipantCard participantCard = participantCardArrayList.get(i);

        viewHolder.fname.setText(participantCard.getFirstName());
        viewHolder.lname.setText(participantCard.getLastName());
        viewHolder.type.setText(participantCard.getType());
        viewHolder.email.setText(participantCard.getEmail());
        // The edit and delete handlers read this text back, so both act on whatever id this card
        // displays.
        viewHolder.id.setText(participantCard.getParticipantId());
        viewHolder.mob.setText(participantCard.getCellPhone());

        if(!Objects.equals(participantCard.getImgURL(), TAG))
        {//Load the imgURL
            // The Volley ImageLoader comes from the app's RequestHandler singleton and is kept in
            // the imageLoader field, which the else branch also uses. getImageListener with
            // resource ids 0 sets no default or error image. setImageUrl also ties the same URL to
            // the view itself.
            imageLoader = RequestHandler.getInstance(context).getImageLoader();
            imageLoader.get(participantCard.getImgURL(), ImageLoader.getImageListener(viewHolder.mDspImage,0,0));
            viewHolder.mDspImage.setImageUrl(participantCard.getImgURL(),imageLoader);
        }
        else {
            // Clears the picture a recycled row showed for another participant.
            viewHolder.mDspImage.setImageUrl(null, imageLoader);
        }

        // getDel() decides whether the delete button appears; GONE also removes the button's space
        // from the card.
        if(!participantCard.getDel())
        {
            viewHolder.mDelProfile.setVisibility(View.GONE);
        }
        else
            viewHolder.mDelProfile.setVisibility(View.VISIBLE);

        // Shows a toast with the card's id, then opens the participant form with ParticipantId set
        // to that id text.
        viewHolder.mEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(view.getContext(), "Edited : "+ viewHolder.id.getText(), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(view.getContext(), AddParticipantActivity.class);
                intent.putExtra("ParticipantId", viewHolder.id.getText());
                context.startActivity(intent);
            }
        });
        viewHolder.mDelProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AlertDialog.Builder builder;
                // Lollipop (API 21) and newer get the Material alert theme, and older versions use
                // the default dialog theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                } else
                {
                    builder = new AlertDialog.Builder(context);
                }
                builder.setMessage("Are you sure You want to delete the participant?");
                // Cancelable, so Back or a tap outside dismisses the dialog without deleting.
                builder.setCancelable(true);
                builder .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int id) {
                                // The dialog stays open until the request answers, and
                                // deleteParticipant closes it.
                                deleteParticipant(viewHolder.id.getText().toString(), context,dialog);
                            }
                        });
                        builder.setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                final AlertDialog alert = builder.create();
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                alert.show();
            }
        });
    }

    /**
     * Called only from the list-refresh callbacks after a successful delete, whether or not the
     * refresh itself succeeded. The intent is built with the application context but started with
     * the adapter's context, and frgToLoad carries the name PeopleFragment.
     */
    public void SaveAndRedirect()
    {
        Toast.makeText(context, "Successfully Deleted!!!", Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
        intent.putExtra("frgToLoad","PeopleFragment");
        context.startActivity(intent);
    }

    /**
     * A result that holds a Success key counts as deleted; any other result is reported from its
     * ErrorMessage field. On a network error, or when ErrorMessage is absent, only a toast appears
     * and the dialog stays open for the user to close.
     */
    public void deleteParticipant(final String participantId, final Context context, final DialogInterface dialog) {
        final VolleyResponseListener listener = new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                // API delivers the response as a plain Object, which is cast to JSONObject here.
                JSONObject result = (JSONObject)response;

                if(result.has("Success")) {
                    // After a success the family account count is refreshed, then the participant
                    // list is reloaded. Both outcomes of the reload show the same toast, redirect
                    // and close the dialog, so a failed reload still reports the delete as done.
                    API.setFamilyAccountCount();
                    API.setParticipants(new VolleyResponseListener() {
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
                    }, "","");


                } else {
                    try {
                        Toast.makeText(context, result.getString("ErrorMessage"), Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        // Sets the static API context to this caller's context before the delete request is sent.
        API.context = context;
        API.DelParticipant(participantId,listener);
    }


    @Override
    public int getItemCount()
    {
        return participantCardArrayList.size();
    }

    /**
     * Shared by all rows and set on the first bind that has a real photo URL.
     */
    private ImageLoader imageLoader;

    /**
     * Caches the card's views; id is the text view that the edit and delete handlers read.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView fname,lname,type,email,id,mob;
        NetworkImageView mDspImage;
        Button mEditProfile,mDelProfile;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            fname= itemView.findViewById(R.id.fname);
            lname= itemView.findViewById(R.id.lname);
            type= itemView.findViewById(R.id.parType);
            email= itemView.findViewById(R.id.parEmail);
            id= itemView.findViewById(R.id.parId);
            mob= itemView.findViewById(R.id.parMob);
            mDspImage = itemView.findViewById(R.id.parImg);
            mEditProfile = itemView.findViewById(R.id.EditProfile);
            mDelProfile = itemView.findViewById(R.id.DelProfile);
        }
    }
}
