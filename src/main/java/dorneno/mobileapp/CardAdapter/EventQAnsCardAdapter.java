/*
 * Binds a list of event questions to cards in a RecyclerView and shows the answer widget that
 * matches each question's option type. onCreateViewHolder inflates one card layout, and the
 * ViewHolder looks up its question, reference, text box, spinner, radio-group and
 * checkbox-container views once. onBindViewHolder then fills those views from the card at the
 * given position. Choice lists come from the question's option text, split on runs of '|'
 * characters. Bind only ever makes the one widget for the chosen type visible.
 */
package dorneno.mobileapp.CardAdapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import dorneno.mobileapp.Data.EventQuestionCard;
import dorneno.mobileapp.R;

import com.taishi.flipprogressdialog.FlipProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class EventQAnsCardAdapter extends RecyclerView.Adapter<EventQAnsCardAdapter.ViewHolder> {

    /**
     * Used to build the spinner's adapter and the radio buttons and checkboxes that are created at
     * bind time.
     */
    private Context context;
    private ArrayList<EventQuestionCard> eventQuestionCardArrayList;
    public final FlipProgressDialog flip = new FlipProgressDialog();

    public EventQAnsCardAdapter(Context context, ArrayList<EventQuestionCard> eventQuestionCardArrayList) {
        this.context = context;
        this.eventQuestionCardArrayList = eventQuestionCardArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eventqans_card_view,parent,false); // inflating the custome design
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        final EventQuestionCard eventQuestionCard = eventQuestionCardArrayList.get(position);

        // Keeping the holder out of the reuse pool stops a card from inheriting another question's
        // visible widget or added buttons. Bind only calls setVisibility with VISIBLE and never
        // hides the other widgets.
        holder.setIsRecyclable(false);
        holder.txtQuestion.setText(eventQuestionCard.getQuestion());
        holder.txtRefId.setText(String.valueOf(eventQuestionCard.getRefID()));



        int optionType = eventQuestionCard.getOptionType();

        // The class [||] matches a single '|' and + takes a run of them, so "Yes||No|Maybe" splits
        // into Yes, No and Maybe. The array is built for every type but only read by types 1, 2
        // and 3.
        String [] options = eventQuestionCard.getOptionText().split("[||]+");

        // Type 0 is a free-text box of two lines, and type 255 below differs only in showing four.
        // A type other than 0, 255, 1, 2 or 3 makes no answer widget visible.
        if(optionType==0)
        {//Short text
            holder.txtAnswer.setVisibility(View.VISIBLE);
            holder.txtAnswer.setSingleLine(false);
            holder.txtAnswer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            holder.txtAnswer.setLines(2);
        }
        else if(optionType==255)
        {//Multiline Text
            holder.txtAnswer.setVisibility(View.VISIBLE);
            holder.txtAnswer.setSingleLine(false);
            holder.txtAnswer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            holder.txtAnswer.setLines(4);
        }
        else if(optionType==1)
        {//Single Select
            holder.spnAnswer.setVisibility(View.VISIBLE);
            // The placeholder takes position 0, so option k of the split array sits at spinner
            // position k+1. With options A and B, the spinner holds --Select--, A, B.
            List<String> options_list=new ArrayList<String>();
            options_list.add("--Select--");
            for(String option:options){
                options_list.add(option);
            }
            // The closed spinner uses the app's black text row, and the open list uses the
            // platform's dropdown item layout.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,R.layout.spinner_text_black,options_list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.spnAnswer.setAdapter(adapter);
        }
        else if(optionType==2)
        {//Radio buttons
            // Emptied first so a repeated bind of this holder doesn't append a second set of
            // buttons.
            holder.radioGrpAnswer.removeAllViews();
            holder.radioGrpAnswer.setVisibility(View.VISIBLE);
            for (String option : options) {
                RadioButton radioButton = new RadioButton(context);
                radioButton.setText(option);
                radioButton.setTextColor(Color.BLACK);
                holder.radioGrpAnswer.addView(radioButton);
            }
        }
        else if(optionType==3)
        {//Check boxes
            if (holder.chkGrpAnswer.getChildCount() > 0)
                holder.chkGrpAnswer.removeAllViews();
            holder.chkGrpAnswer.setVisibility(View.VISIBLE);
            // Checkbox ids start at 1 and follow option order, so three options get ids 1, 2 and
            // 3. A checked box's id therefore maps back to options[id-1].
            int i = 1;
            for (String option : options) {
                CheckBox checkBox = new CheckBox(context);
                checkBox.setId(i);
                checkBox.setText(option);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // setMargins takes pixels, so each checkbox gets 10 px of space on every side.
                params.setMargins(10, 10, 10, 10);
                holder.chkGrpAnswer.addView(checkBox, params);
                i++;
            }
        }
    }

    @Override
    public int getItemCount() {
        return eventQuestionCardArrayList.size();
    }

    /**
     * Holds the card's views, found once per inflated card so bind doesn't search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView txtQuestion,txtRefId;
        EditText txtAnswer;
        Spinner spnAnswer;
        RadioGroup radioGrpAnswer;
        LinearLayout chkGrpAnswer;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtRefId = itemView.findViewById(R.id.txtRefId);
            txtQuestion = itemView.findViewById(R.id.txtQuestion);
            txtAnswer = itemView.findViewById(R.id.txtAnswer);
            spnAnswer = itemView.findViewById(R.id.spnAnswer);
            radioGrpAnswer = itemView.findViewById(R.id.radioGrpAnswer);
            chkGrpAnswer = itemView.findViewById(R.id.chkGrpAnswer);
        }
    }
}
