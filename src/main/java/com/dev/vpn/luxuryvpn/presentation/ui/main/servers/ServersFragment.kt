/*
 * Shows a bottom sheet listing servers and reports the one the user picks. onCreate gets the app
 * data and the local server use case. onViewCreated sets up the list and its adapter, then starts
 * loading servers on an IO thread. The loaded list goes to the adapter along with the current
 * server id. Picking a row calls the outside listener and dismisses the sheet, while dismiss and
 * onDestroyView both dispose the load.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main.servers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import com.dev.vpn.luxuryvpn.R
import com.dev.vpn.luxuryvpn.data.model.Server
import com.dev.vpn.luxuryvpn.data.storage.AppData
import com.dev.vpn.luxuryvpn.data.storage.LocalRepository
import com.dev.vpn.luxuryvpn.domain.features.metric.AppAnalytics
import com.dev.vpn.luxuryvpn.domain.interactor.GetLocalServers
import com.dev.vpn.luxuryvpn.domain.storage.IAppData
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ServersFragment : BottomSheetDialogFragment() {
    private val tag = "ServersFragment"

    /**
     * Set by the caller before the sheet is shown; if null, a pick only closes the sheet.
     */
    var onServerSelectedListener: ServersAdapter.OnServerSelectedListener? = null

    /**
     * The running server load; it is assigned in onViewCreated, so dismiss and onDestroyView rely
     * on that having run first.
     */
    private lateinit var task: Disposable

    private lateinit var adapter: ServersAdapter

    private lateinit var appData: IAppData

    private lateinit var localServersUseCase: GetLocalServers


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Marks the screen as shown; onPause sends the matching false.
        AppAnalytics.trackScreen(tag, true)
        appData = AppData.getInstance(context)
        localServersUseCase = GetLocalServers(LocalRepository.getInstance(context))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_servers_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A vertical list, one row per entry.
        val layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.VERTICAL
        }
        requireView().findViewById<RecyclerView>(R.id.servers_list).layoutManager = layoutManager

        // Forwards the selection to the external listener and closes the sheet
        val listener = object : ServersAdapter.OnServerSelectedListener {
            override fun onServerSelected(server: Server) {
                onServerSelectedListener?.onServerSelected(server)
                this@ServersFragment.dismiss()
            }
        }
        // The same premium flag goes both to the adapter and to the load below.
        adapter = ServersAdapter(listener, appData.isPremium())

        requireView().findViewById<RecyclerView>(R.id.servers_list).adapter = adapter

        // The result is delivered on the main thread, and the current server id is
        // passed so the adapter can mark it.
        task = localServersUseCase.loadServers(appData.isPremium())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<List<Server>> {
                it.updateServers(appData.currentServer)
            }, Consumer<Throwable> {
                it.printStackTrace()
            })

    }

    /**
     * Extension so the success lambda reads as list.updateServers(id); it only forwards the list
     * and id to the adapter.
     */
    private fun List<Server>.updateServers(serverId: String) {
        adapter.updateServers(this, serverId)
    }

    override fun onPause() {
        super.onPause()
        AppAnalytics.trackScreen(tag, false)
    }

    override fun dismiss() {
        // Stops the load so no late result reaches the adapter once the sheet closes.
        if (!task.isDisposed) {
            task.dispose()
        }
        super.dismiss()
    }

    override fun onDestroyView() {
        // A sheet closed by Back or a tap outside never passes through dismiss().
        task.dispose()
        super.onDestroyView()
    }
}
