/*
 * Binds event cards from a list to a RecyclerView. Each card shows the event's name, class, id,
 * age text, location, status, staff contacts, time, start date, fee and logo, with expandable
 * details and a register button. onBindViewHolder reads one EventCard by position, fills the
 * holder, wires the details toggle, and on register opens RegisterEventActivity with the event id.
 * Holders are marked non-recyclable, so each keeps its own expand flag and hidden rows. A shared
 * FlipProgressDialog is configured on every bind and dismissed by registerEvent, which posts
 * registration details to the API and reports the outcome in toasts.
 */
package dorneno.mobileapp.CardAdapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import dorneno.mobileapp.API;
import dorneno.mobileapp.Data.EventCard;
import dorneno.mobileapp.Data.SharedPrefManager;
import dorneno.mobileapp.Helpers.Common;
import dorneno.mobileapp.R;
import dorneno.mobileapp.RegisterEventActivity;
import dorneno.mobileapp.RequestHandler;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.taishi.flipprogressdialog.FlipProgressDialog;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class EventCardAdapter extends RecyclerView.Adapter<EventCardAdapter.ViewHolder> {

    /**
     * Public so callers can show it. registerEvent dismisses it when the reply holds ErrorMessage
     * or Success, or when there is nothing to send.
     */
    public final FlipProgressDialog flip = new FlipProgressDialog();

    private Context context;
    private ArrayList<EventCard> eventCardArrayList;
    /**
     * Taken from the RequestHandler singleton the first time a card with a logo is bound.
     */
    private ImageLoader imageLoader;

    private String json;

    public EventCardAdapter(Context context, ArrayList<EventCard> eventCardArrayList) {
        this.context = context;
        this.eventCardArrayList = eventCardArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflating and returning our view holder
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.event_card_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //getting the event card at the specified position
        final EventCard listItem = eventCardArrayList.get(position);

        // Loaded on each bind and captured by this card's click listener, which rotates the arrow
        // when expanding or collapsing.
        final Animation moreDetailsShowAnimation = AnimationUtils.loadAnimation(context, R.anim.showmore);
        final Animation moreDetailsHideAnimation = AnimationUtils.loadAnimation(context, R.anim.showless);


        List<Integer> imageList = new ArrayList<>();
        imageList.add(R.drawable.logo);

        // The dialog shows only the logo drawable, flipped around the Y axis. These settings are
        // reapplied for every card bound and end with the same values each time.
        flip.setImageList(imageList);

        flip.setOrientation("rotationY");

        // Background transparency
        flip.setBackgroundAlpha(1.0f);

        // Shadow transparency
        flip.setDimAmount(0.8f);

        // Animation time
        flip.setDuration(950);

        // Opting out of recycling ties each holder to one card, so the expand flag and the GONE
        // fee row or logo cannot carry over to another event. The cost is a new holder for each
        // card shown.
        holder.setIsRecyclable(false);
        holder.mTitle.setText(listItem.getEventName());
        holder.mClass.setText(listItem.getmClass());
        holder.mId.setText(listItem.getEventId());
        holder.mAge.setText(listItem.getAgeGradeText());
        holder.mRoom.setText(listItem.getLocation());
        holder.details.setText(listItem.getEventStatus());
        Common.setStaffTextViewWithEmailAndPhone(context, holder.mStaff, listItem.getStaffWithIdEmailPhone());
        // Time and start date are written only when present; otherwise the layout's own text
        // stays.
        if(listItem.getStartTime()!=null) {
            holder.mTime.setText(listItem.getStartTime());
        }
        if(listItem.getStartDate()!=null) {
            holder.txtStartDate.setText(listItem.getStartDate());
        }
        // A fee of 0 or below hides the whole fee row. Otherwise the amount is formatted in the
        // device locale's currency and suffixed by how it is charged. With fees 25 and fee calc
        // Full, a US locale gives "$25.00 (Full Amount)". With any other fee calc and event type
        // Day_Camp, it gives "$25.00 (Per Day Camp)".
        if(listItem.getFees()>0){

            double myNumber = listItem.getFees();
            String myCurrencyString = NumberFormat.getCurrencyInstance().format(myNumber);
            if("Full".equals(listItem.getFeeCalc())){
                myCurrencyString += " (Full Amount)";
            }
            else{
                myCurrencyString += " (Per " + listItem.getEventType().replace("_"," ") + ")";
            }
            holder.txtFees.setText(myCurrencyString);
        }
        else{
            holder.LLayFees.setVisibility(View.GONE);
        }

        holder.moreDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // expand starts false on each new holder. Expanding animates the details
                // TextView's maxLines up to 4 over 100 ms and swaps the label. Collapsing animates
                // maxLines down to 0, which hides the text.
                if(!holder.expand) {
                    holder.moreDetailsArrow.startAnimation(moreDetailsShowAnimation);
                    holder.expand = true;
                    holder.moreDetails.setText("Less details");
                    ObjectAnimator
                            .ofInt(holder.details, "maxLines", 4)
                            .setDuration(100)
                            .start();

                }else {
                    holder.moreDetailsArrow.startAnimation(moreDetailsHideAnimation);
                    holder.expand = false;
                    holder.moreDetails.setText("More details");
                    ObjectAnimator
                            .ofInt(holder.details, "maxLines", 0)
                            .setDuration(100)
                            .start();
                }
            }
        });

        // An empty logo string hides the image view; any other value is fetched through the shared
        // Volley ImageLoader. The listener is given 0 for both the default and error images, so no
        // placeholder is set, and setImageUrl binds the same URL to the NetworkImageView.
        if (!Objects.equals(listItem.getEventLogo(), ""))
        {
            imageLoader = RequestHandler.getInstance(context).getImageLoader();
            imageLoader.get(listItem.getEventLogo(), ImageLoader.getImageListener(holder.mDspImage, 0, 0));
            holder.mDspImage.setImageUrl(listItem.getEventLogo(), imageLoader);
        }
        else {
            holder.mDspImage.setVisibility(View.GONE);
        }

        // RegisterEventActivity receives the event id as the EventId extra, so the context must be
        // able to start activities.
        holder.register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, RegisterEventActivity.class);
                intent.putExtra("EventId", listItem.getEventId());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must not be null, because its size is read directly.
        return eventCardArrayList.size();
    }


    /**
     * Non-static so it can use the adapter's context to inflate the alert_box layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mClass;
        TextView txtStartDate;
        TextView mId;
        TextView mAge;
        TextView mRoom;
        TextView mTime;
        TextView mStaff;
        NetworkImageView mDspImage;
        Button register;
        Spinner par;
        LinearLayout moreDetailsLayout;
        TextView moreDetails;
        ImageView moreDetailsArrow;
        TextView details;
        TextView txtFees;
        LinearLayout LLayFees;
        /**
         * One flag for each card, toggled by its details button.
         */
        boolean expand = false;

        public ViewHolder(View itemView) {
            super(itemView);
            // alert_box is inflated on its own and never attached to the card; par is the
            // alertSelection spinner inside it, not a view on the card.
            View dialogView = LayoutInflater.from(context).inflate(R.layout.alert_box, null);
            mTitle = itemView.findViewById(R.id.title);
            mClass = itemView.findViewById(R.id.classes);
            txtStartDate = itemView.findViewById(R.id.txtStartDate);
            mId = itemView.findViewById(R.id.id);
            mAge = itemView.findViewById(R.id.age);
            mRoom = itemView.findViewById(R.id.room);
            mTime = itemView.findViewById(R.id.time);
            mStaff = itemView.findViewById(R.id.staff);
            mDspImage = itemView.findViewById(R.id.dspImg);
            register = itemView.findViewById(R.id.register);
            par = dialogView.findViewById(R.id.alertSelection);
            moreDetailsLayout = itemView.findViewById(R.id.moreDetailsLayout);
            moreDetails = itemView.findViewById(R.id.moreDetails);
            moreDetailsArrow = itemView.findViewById(R.id.moreDetailsArrow);
            details = itemView.findViewById(R.id.details);
            txtFees = itemView.findViewById(R.id.txtFees);
            LLayFees = itemView.findViewById(R.id.LLayFees);
        }
    }

    /**
     * Sends registration details along with the stored token. The literal text "null" means there
     * is nothing to send, so the dialog is just dismissed. Anything else is posted as a form to
     * RegisterEvent under the API base URL.
     */
    private void registerEvent(final String json) {

        String url = API.URL_API_Link(context) + "RegisterEvent";

        if (Objects.equals(json, "null")){
            flip.dismiss();
        }
        else {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // Keeps text from the first "{" to the first "}", so only a flat
                            // object parses; a reply with no braces gives "", which fails to parse.
                            String str = response.substring(Math.max(0, response.indexOf("{")), response.indexOf("}") + 1);
                            try {
                                JSONObject obj = new JSONObject(str);
                                // ErrorMessage is checked before Success. Either one shows a toast
                                // and dismisses the dialog, while a reply with neither key leaves
                                // the dialog showing.
                                if (obj.has("ErrorMessage")) {
                                    Toast.makeText(context, obj.getString("ErrorMessage"), Toast.LENGTH_SHORT).show();
                                    flip.dismiss();
                                } else if (obj.has("Success")) {
                                    Toast.makeText(context, "Added Successfully", Toast.LENGTH_SHORT).show();
                                    flip.dismiss();
                                }
                            } catch (JSONException e) {
                                // A parse failure shows the exception text in a toast and leaves
                                // the dialog up.
                                e.printStackTrace();
                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        // Volley errors are received here with no further action.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley encodes these pairs as the POST body. The token comes from
                    // SharedPrefManager, and RegDetails carries the caller's JSON string
                    // unchanged.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", SharedPrefManager.getToken());
                    params.put("RegDetails", json);
                    return params;
                }

                // Declares the body as URL-encoded form data, matching how getParams is encoded.
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded";
                }
            };

            // Queued on the shared RequestHandler queue; the method returns before any reply
            // arrives.
            RequestHandler.getInstance(context).addToRequestQueue(stringRequest);
        }
    }
}
