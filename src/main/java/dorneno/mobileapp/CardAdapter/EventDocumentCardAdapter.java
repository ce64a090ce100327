/*
 * Shows an event's documents in a RecyclerView, one card per EventDocumentCard from the given
 * list. Each bind writes the document id and name and renders the stored HTML in a WebView after
 * one HTML-decoding pass. It also shows or hides the insurance, physician and emergency-contact
 * sections according to the card's three flags. Holders are not recycled, so each card keeps its
 * own WebView content.
 */
package dorneno.mobileapp.CardAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorneno.mobileapp.Data.EventDocumentCard;
import dorneno.mobileapp.R;

import com.taishi.flipprogressdialog.FlipProgressDialog;

import java.util.ArrayList;

public class EventDocumentCardAdapter extends RecyclerView.Adapter<EventDocumentCardAdapter.ViewHolder> {

    public final FlipProgressDialog flip = new FlipProgressDialog();

    private Context context;
    private ArrayList<EventDocumentCard> eventDocumentCardArrayList;

    public EventDocumentCardAdapter(Context context, ArrayList<EventDocumentCard> eventDocumentCardArrayList) {
        this.context = context;
        this.eventDocumentCardArrayList = eventDocumentCardArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflating and returning our view holder
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.eventdocument_card_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //getting the document card at the specified position
        final EventDocumentCard listItem = eventDocumentCardArrayList.get(position);

        // With recycling off, a WebView is never reused for another document, but each card shown
        // costs a new holder and a new WebView load.
        holder.setIsRecyclable(false);
        holder.txtDocId.setText(String.valueOf(listItem.getDocId()));
        // One decode pass: stored "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>", which is what the
        // WebView loads.
        Spanned txtDocHtmlSpanned = Html.fromHtml(listItem.getDochtml());
        String txtDocHtmlString = txtDocHtmlSpanned.toString();
        // UTF-8 is given both in the MIME type and as the encoding, so non-ASCII text in the
        // document is read as UTF-8.
        holder.txtDocHtml.loadData(txtDocHtmlString, "text/html; charset=utf-8", "utf-8");
        holder.txtDocName.setText(listItem.getDocName());

        // Each section is set both ways rather than only hidden, so its visibility follows the
        // flag whatever the layout declares.
        if(listItem.getEnableIns()){
            holder.layInsurance.setVisibility(View.VISIBLE);
        }
        else {
            holder.layInsurance.setVisibility(View.GONE);
        }
        if(listItem.getEnablePhysician()){
            holder.layPhysician.setVisibility(View.VISIBLE);
        }
        else {
            holder.layPhysician.setVisibility(View.GONE);
        }
        if(listItem.getEnableEmContact()){
            holder.layEmergency.setVisibility(View.VISIBLE);
        }
        else {
            holder.layEmergency.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return eventDocumentCardArrayList.size();
    }

    /**
     * Caches the card's views. laySignature is looked up, but binding leaves its visibility as the
     * layout sets it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtDocId;
        TextView txtDocName;
        WebView txtDocHtml;
        LinearLayout laySignature;
        LinearLayout layInsurance;
        LinearLayout layPhysician;
        LinearLayout layEmergency;

        public ViewHolder(View itemView) {
            super(itemView);
            txtDocId = itemView.findViewById(R.id.txtDocId);
            txtDocHtml = itemView.findViewById(R.id.txtDocHtml);
            txtDocName= itemView.findViewById(R.id.txtDocName);
            laySignature = itemView.findViewById(R.id.laySignature);
            layInsurance = itemView.findViewById(R.id.layInsurance);
            layPhysician = itemView.findViewById(R.id.layPhysician);
            layEmergency = itemView.findViewById(R.id.layEmergency);
        }
    }
}
