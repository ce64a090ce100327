/*
 * Shows private lesson cards in a RecyclerView. Each holder caches the name, request count,
 * status, summary, staff id, email, phone and image views. onBindViewHolder copies the matching
 * PrivateLessonCard fields into them. The image loads through the app's shared Volley ImageLoader
 * unless the logo equals the sentinel "Tag", in which case the image view is hidden.
 */
package dorneno.mobileapp.CardAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorneno.mobileapp.Data.PrivateLessonCard;
import dorneno.mobileapp.R;
import dorneno.mobileapp.RequestHandler;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.Objects;

public class PrivateLessonCardAdapter extends RecyclerView.Adapter<PrivateLessonCardAdapter.ViewHolder> {

    private Context context;
    private ArrayList<PrivateLessonCard> cardArrayList;

    /**
     * Sentinel logo meaning there is no image. Objects.equals treats a null logo as different, so
     * null goes to the loader.
     */
    private static final String TAG = "Tag";

    public PrivateLessonCardAdapter(Context context, ArrayList<PrivateLessonCard> cardArrayList){
        this.context = context;
        this.cardArrayList = cardArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.private_lesson_card_view,parent,false);
        return new ViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        PrivateLessonCard privateLessonCard = cardArrayList.get(position);

        holder.name.setText(privateLessonCard.getName());
        holder.requests.setText(privateLessonCard.getReqCount());
        holder.status.setText(privateLessonCard.getEventStatusText());
        holder.summary.setText(privateLessonCard.getSummary());
        holder.id.setText(privateLessonCard.getStaffID());
        holder.txtEmail.setText(privateLessonCard.getEmail());
        holder.txtPhoneNo.setText(privateLessonCard.getPhone());

        // Holders here are recycled, so both branches must set visibility. Without the VISIBLE
        // call, a card bound after a card with no logo would keep its image hidden.
        if(!Objects.equals(privateLessonCard.getEventLogo(), TAG))
        {
            imageLoader = RequestHandler.getInstance(context).getImageLoader();
            holder.mDspImage.setVisibility(View.VISIBLE);
            // Resource id 0 for the default and error images means neither one is set.
            imageLoader.get(privateLessonCard.getEventLogo(), ImageLoader.getImageListener(holder.mDspImage,0,0));
            holder.mDspImage.setImageUrl(privateLessonCard.getEventLogo(),imageLoader);
        }
        else
        {
            holder.mDspImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return cardArrayList.size();
    }

    /**
     * Reassigned on each bind that loads an image.
     */
    private ImageLoader imageLoader;

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView name,requests,status,summary,id,txtEmail,txtPhoneNo;
        NetworkImageView mDspImage;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name= itemView.findViewById(R.id.name);
            requests= itemView.findViewById(R.id.requests);
            status= itemView.findViewById(R.id.status);
            summary= itemView.findViewById(R.id.summary);
            id= itemView.findViewById(R.id.id);
            mDspImage = itemView.findViewById(R.id.dspImg);
            txtEmail = itemView.findViewById(R.id.txtEmail);
            txtPhoneNo = itemView.findViewById(R.id.txtPhoneNo);
        }
    }
}
