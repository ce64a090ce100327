package dorneno.mobileapp.CardAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorneno.mobileapp.R;

import com.github.sundeepk.compactcalendarview.domain.Event;

import java.util.List;

/**
 * Lists the calendar events of one day under the calendar, one schedule_card_view row each. The
 * label is the event's data text, built by ScheduleFragment as "start - end :   title".
 */
public class ScheduleCardAdapter extends RecyclerView.Adapter<ScheduleCardAdapter.ViewHolder> {

    private Context context;
    private List<Event> eventList;

    public ScheduleCardAdapter(Context c, List<Event> list) {

        context = c;
        eventList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.schedule_card_view, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Event event = eventList.get(position);
        holder.title.setText(String.valueOf(event.getData()));
        // The colour is already resolved by ScheduleFragment, so it is used as it is.
        holder.color.setBackgroundColor(event.getColor());
    }

    @Override
    public int getItemCount() {
        return eventList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        View color;

        public ViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.scheduleTitle);
            color = view.findViewById(R.id.scheduleColor);
        }

    }
}
