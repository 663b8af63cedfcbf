package com.ixrotor.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrotor.Constants;
import com.ixrotor.R;
import com.ixrotor.model.SearchPlayer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Keeps its own result list in mPlayers; getCount, getItem and getView all read it rather than
 * ArrayAdapter's storage, so the list passed to super is never used.
 */
public class AutocompleteAdapter extends ArrayAdapter implements Filterable {
    private ArrayList<SearchPlayer> mPlayers;

    /**
     * Query parameters are appended directly after the trailing "?".
     */
    private String SEARCH_URL = Constants.baseUrl+"SearchPlayers?";

    public AutocompleteAdapter(Context context, int resource) {
        super(context, resource);
        mPlayers = new ArrayList<SearchPlayer>();
    }

    @Override
    public int getCount() {
        return mPlayers.size();
    }

    @Override
    public SearchPlayer getItem(int position) {
        return mPlayers.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint returns empty results with count 0 and leaves mPlayers as it
                // was.
                if (constraint != null) {
                    ArrayList<SearchPlayer> found = null;
                    try {
                        String userInput = constraint.toString();
                        // performFiltering runs on the filter's worker thread, and get() waits
                        // there until the search task finishes. The returned list replaces
                        // mPlayers in publishResults, on the UI thread that reads it.
                        found = new SearchAllPlayers().execute(userInput).get();


                    }catch (Exception ex){
                        Log.d("DEBUG","EXCEPTION "+ex);
                    }
                    // A failed search yields no list
                    if (found == null) {
                        found = new ArrayList<SearchPlayer>();
                    }

                    // Assign the data to the FilterResults
                    filterResults.values = found;
                    filterResults.count = found.size();
                }
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null && results.values != null) {
                    mPlayers = (ArrayList<SearchPlayer>) results.values;
                }
                // When a search returns nothing, the data set is invalidated instead of only
                // refreshed.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }};
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.auto_complete_layout,
                parent, false);
        SearchPlayer player = mPlayers.get(position);
        ((TextView) view.findViewById(R.id.playerName)).setText(player.getPubgName());
        return view;
    }

    /**
     * Fetches matching players for one typed string. It returns null on any failure (network,
     * non-JSON body, missing "Data"), and the caller turns that into an empty list.
     */
    private class SearchAllPlayers extends AsyncTask<String,Void,ArrayList> {
        /** The system calls this to perform work in a worker thread and
         * delivers it the parameters given to AsyncTask.execute() */
        protected ArrayList doInBackground(String... values) {
            try {

                String characterSetName = "UTF-8";
                String myData = values[0];
                // The input is URL-encoded as UTF-8, so "ab cd" is sent as "PubgName=ab+cd".
                String query = URLEncoder.encode(myData, characterSetName);
                String urlString = SEARCH_URL+"PubgName="+query;
                URL url = new URL(urlString);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");


                InputStream inputStream = connection.getInputStream();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                StringBuilder stringBuilder = new StringBuilder();

                String line="";
                while ((line = bufferedReader.readLine()) != null) {
                    // Each line gets a "\n" back; extra whitespace between JSON tokens does not
                    // change parsing.
                    stringBuilder.append(line).append("\n");
                }
                bufferedReader.close();
                connection.disconnect();
                String jsonString = stringBuilder.toString();
                ArrayList searchPlayerList = new ArrayList();


                // The body must be a JSON object holding a "Data" array; otherwise getJSONArray
                // throws and the task returns null.
                JSONObject jsonObj = new JSONObject(jsonString);
                Type listType = new TypeToken<List<SearchPlayer>>(){}.getType();
                // Gson maps each element of "Data" to a SearchPlayer.
                searchPlayerList = new Gson().fromJson(jsonObj.getJSONArray("Data").toString(), listType);
                return searchPlayerList;
            } catch (Exception ex) {
                Log.d("DEBUG", "EXCEPTION " + ex);
                return null;
            }
        }
    }
}
