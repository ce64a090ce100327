/*
 * Shows payment statement entries as cards with a date, purpose, method, status and amount. Each
 * bind reformats the created timestamp to MM/dd/yy and formats the amount as currency in the
 * device's default locale. It tints the amount with the theme color and colors the status by the
 * amount's sign.
 */
package dorneno.mobileapp.CardAdapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorneno.mobileapp.Data.StatementCard;
import dorneno.mobileapp.Helpers.Common;
import dorneno.mobileapp.Helpers.DateParser;
import dorneno.mobileapp.R;

import com.taishi.flipprogressdialog.FlipProgressDialog;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class StatementCardAdapter extends RecyclerView.Adapter<StatementCardAdapter.ViewHolder> {

    /**
     * A single progress dialog instance is shared by all rows and exposed publicly. Every bind
     * sets its logo image list, Y-axis flip, dim amount and 950 ms duration again.
     */
    public final FlipProgressDialog flip = new FlipProgressDialog();
    private Context context;
    private ArrayList<StatementCard> statementCardArrayList;
    private String json ;

    public StatementCardAdapter(Context c, ArrayList<StatementCard> list) {
        context = c;
        statementCardArrayList = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.statement_card_view, parent, false);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final StatementCard card = statementCardArrayList.get(position);

        List<Integer> dataList = new ArrayList<>();
        dataList.add(R.drawable.logo);

        flip.setImageList(dataList);
        flip.setOrientation("rotationY");
        flip.setBackgroundAlpha(1);
        flip.setDimAmount(0.8f);
        flip.setDuration(950);
        // Marks this holder as not recyclable, so the RecyclerView does not return it to the pool
        // for reuse by other positions.
        holder.setIsRecyclable(false);

        String esDateTxt = card.getCreatedDate();
        // The created date must match the yyyy-MM-dd'T'HH:mm:ss pattern for the conversion to
        // MM/dd/yy.
        holder.txtDate.setText(DateParser.getDateFormatFromString(esDateTxt,"yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yy"));
        holder.txtDesc.setText(card.getPurpose());
        holder.txtMethod.setText(card.getMethod());
        holder.txtStatus.setText(card.getStatus());

        // Uses the default locale's currency format, so an amount of 12.5 is shown as $12.50 under
        // a US locale.
        NumberFormat defaultFormat = NumberFormat.getCurrencyInstance();
        holder.txtAmount.setText(defaultFormat.format(card.getAmount()));
        holder.txtAmount.setTextColor(context.getResources().getColor(Common.getThemeColor()));
        // An amount of 0.00 or more turns the status red, and any negative amount, such as -5.00,
        // turns it green.
        if(card.getAmount() >= 0.00)
            holder.txtStatus.setTextColor(Color.RED);
        else
            holder.txtStatus.setTextColor(Color.GREEN);
    }

    @Override
    public int getItemCount() {
        return statementCardArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtDate, txtDesc, txtAmount, txtMethod, txtStatus;

        public ViewHolder(View view) {
            super(view);

            txtDate = view.findViewById(R.id.txtDate);
            txtDesc = view.findViewById(R.id.txtDesc);
            txtAmount = view.findViewById(R.id.txtAmount);
            txtMethod = view.findViewById(R.id.txtMethod);
            txtStatus = view.findViewById(R.id.txtStatus);


        }
    }


}
