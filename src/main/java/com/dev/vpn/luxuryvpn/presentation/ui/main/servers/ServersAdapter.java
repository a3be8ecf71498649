/*
 * Lists servers in a RecyclerView and marks the selected one with a check icon. One entry is
 * created in the constructor, and the rest are appended by updateServers. ServerViewHolder.bind
 * shows optimal servers as an Automatic row and all others with a country name and a flag. A tap
 * on any row is reported to the OnServerSelectedListener.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main.servers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.vpn.luxuryvpn.R;
import com.dev.vpn.luxuryvpn.data.model.Server;
import com.dev.vpn.luxuryvpn.presentation.utils.FlagUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ServersAdapter extends RecyclerView.Adapter<ServersAdapter.ServerViewHolder> {

    /**
     * Index 0 holds the entry built in the constructor, and later entries follow it.
     */
    private List<Server> servers = new ArrayList<>();
    private String selectedCode;
    private OnServerSelectedListener listener;
    private boolean automaticEnabled;

    public ServersAdapter(OnServerSelectedListener listener, boolean automaticEnabled) {
        super();

        servers.add(new Server("Optimal server"));

        this.listener = listener;
        this.automaticEnabled = automaticEnabled;
    }

    //********************************** Public Methods **********************************************

    public final void updateServers(List<Server> servers, String selectedCode) {
        // Appends after the entries already held, so position 0 stays the constructor's entry.
        // notifyDataSetChanged then redraws every row, since no per-item changes are reported.
        this.servers.addAll(servers);
        this.selectedCode = selectedCode;

        notifyDataSetChanged();
    }

    //********************************** Overloaded Methods ******************************************

    @Override
    public final int getItemCount() {
        return servers.size();
    }

    @NonNull
    @Override
    public final ServerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.server_list_item, viewGroup, false);
        return new ServerViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull ServerViewHolder viewHolder, int position) {
        viewHolder.bind(servers.get(position), selectedCode, listener);
    }

    //********************************** Nested Classes **********************************************

    static class ServerViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final View checkIcon;
        private final ImageView flagView;

        ServerViewHolder(@NonNull View view) {
            super(view);

            titleView = view.findViewById(R.id.item_text);
            checkIcon = view.findViewById(R.id.ic_check);
            flagView = view.findViewById(R.id.ic_country);
        }

        final void bind(Server server, String selectedCode, OnServerSelectedListener listener) {
            // The check icon is matched on the server's name, not its country. While selectedCode
            // is still null, equals returns false and no row shows the check.
            checkIcon.setVisibility(server.name.equals(selectedCode) ? View.VISIBLE : View.INVISIBLE);
            if (server.optimal) {
                titleView.setText("Automatic");
                itemView.setAlpha(1f);
                flagView.setImageResource(R.drawable.ic_automatic);
                itemView.setOnClickListener(view -> selectAutomaticServer(listener, server, view));
            } else {
                // The country code becomes a name in the default locale's language; for example,
                // DE gives Germany under an English locale.
                Locale locale = new Locale("", server.country);
                titleView.setText(locale.getDisplayCountry());
                itemView.setOnClickListener(view -> selectServer(listener, server, view));

                // Picasso loads the flag asynchronously, and if the asset is missing it shows the
                // automatic icon.
                FlagUtils.showFlag(flagView, server.country);
            }
        }

        private static void selectAutomaticServer(OnServerSelectedListener listener, Server server, View view) {
            listener.onServerSelected(server);
        }

        private static void selectServer(OnServerSelectedListener listener, Server server, View view) {
            listener.onServerSelected(server);
        }
    }

    /**
     * Receives the Server of the tapped row, for both automatic and country rows.
     */
    public interface OnServerSelectedListener {
        void onServerSelected(Server server);
    }
}
