/*
 * Binds team cards to rows inflated from the team card layout. Each bind copies the squad name,
 * type, team id, member total, participants, start date and start time into text views. The staff
 * line is set by the shared helper using the stored context.
 */
package dorneno.mobileapp.CardAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorneno.mobileapp.Data.TeamCard;
import dorneno.mobileapp.Helpers.Common;
import dorneno.mobileapp.R;

import java.util.ArrayList;

public class TeamCardAdapter extends RecyclerView.Adapter<TeamCardAdapter.ViewHolder> {


    private static final String TAG = "Tag";
    private Context context;
    private ArrayList<TeamCard> teamCardArrayList;


    /**
     * Stores the caller's list by reference, so the adapter sees later changes to it once they are
     * announced with notify calls.
     */
    public TeamCardAdapter(Context c, ArrayList<TeamCard> list) {

        context = c;
        teamCardArrayList = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with the parent for layout params but not attached, since the RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.team_card_view, parent, false);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TeamCard card = teamCardArrayList.get(position);
        holder.squadName.setText(card.getSquadName());
        holder.type.setText(card.getType());
        holder.teamid.setText(card.getTeamId());
        // The athlete view shows the card's total number of team members.
        holder.athlete.setText(card.getTotalMembersInTeam());
        holder.participants.setText(card.getParticipants());
        // The staff line goes through the shared helper, which needs the adapter's context rather
        // than the holder's.
        Common.setStaffTextViewWithEmailAndPhone(context,holder.staff,card.getStaffWithIdEmailPhone());
        holder.startDate.setText(card.getStartDate());
        holder.startTime.setText(card.getStartTime());

    }

    @Override
    public int getItemCount() {
        return teamCardArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView squadName, type, startDate, startTime, teamid, athlete, staff, participants;

        /**
         * Each view is found once per inflated row so that a bind only assigns text.
         */
        public ViewHolder(View view) {
            super(view);


            squadName = view.findViewById(R.id.squadName);
            type = view.findViewById(R.id.type);
            teamid = view.findViewById(R.id.Id);
            athlete = view.findViewById(R.id.athlete);
            participants = view.findViewById(R.id.participants);
            staff = view.findViewById(R.id.staff);
            startDate = view.findViewById(R.id.startDate);
            startTime = view.findViewById(R.id.startTime);


        }

    }
}
