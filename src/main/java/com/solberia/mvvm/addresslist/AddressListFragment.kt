/*
 * Shows the user's saved recipient addresses in a list and passes loading, deletion and editing to
 * AddressListViewModel. onCreate gets the view model, onAttach keeps the host as a callback when
 * it implements the interface, and onCreateView inflates the layout once and reuses it.
 * onActivityCreated then builds the adapter, wires the button and the observers, and finally asks
 * for the list. Each observer reacts to one view-model event: list data is copied into a list
 * shared with the adapter, progress and empty views are toggled, and delete requests open a
 * confirmation dialog that calls back into the view model. Edit events and the add button both go
 * to the host's callback.
 */
package com.solberia.mvvm.addresslist

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AlertDialog
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.solberia.R
import com.solberia.activities.BaseActivity
import com.solberia.models.DTORecipient
import com.solberia.mvvm.util.obtainViewModel
import com.solberia.mvvm.util.requireView
import com.solberia.mvvm.util.showSnackbar

class AddressListFragment : Fragment() {

    /**
     * Kept after the view is destroyed so that onCreateView can return the same view when the
     * fragment is shown again.
     */
    private var rootView: View? = null
    private lateinit var addressListAdapter: AddressListAdapter
    /**
     * The adapter holds this exact list object, so observers change it in place and then notify
     * the adapter; assigning a new list here would leave the adapter showing stale data.
     */
    private val addressItems: MutableList<DTORecipient> = mutableListOf()

    /**
     * Stays null if obtainViewModel returns null, and then every viewModel?. call in this class
     * does nothing.
     */
    private var viewModel: AddressListViewModel? = null
    /**
     * Set only when the context passed to onAttach implements the interface; otherwise button
     * clicks and edit events are dropped.
     */
    private var fragmentCallBack: AddressListFragmentCallBack? = null

    interface AddressListFragmentCallBack {
        fun onNewEditAddressClicked(recipient: DTORecipient?)
    }

    companion object {
        fun newInstance(): AddressListFragment {
            return AddressListFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        obtainViewModel()?.let { viewModel = it }

    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is AddressListFragmentCallBack) {
            fragmentCallBack = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuse the already inflated view when the fragment comes back from the back stack
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_address_list, container, false)
        }
        (activity as BaseActivity).toolbarAction("AddressListFragment")
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The order matters: the adapter is created first because the list observer uses it, and
        // the request comes last so its results reach observers that are already registered.
        setupRecyclerView()
        setupFab()
        subscribeToViewModel()
        viewModel?.requestAddressList()
        // hideSoftKeyboard throws when no view has focus, as after a tap on the profile list.
        if (activity?.currentFocus != null) BaseActivity.hideSoftKeyboard(activity as Activity?)
    }

    private fun subscribeToViewModel() {
        viewModel?.run {
            // This method runs each time the view is rebuilt, but the lifecycle owner is the same
            // fragment, so removing first stops duplicate observers from piling up.
            addressList.removeObservers(this@AddressListFragment)
            editAddress.removeObservers(this@AddressListFragment)
            showMainProgress.removeObservers(this@AddressListFragment)
            snackbar.removeObservers(this@AddressListFragment)
            notifyRecyclerAdapter.removeObservers(this@AddressListFragment)
            showEmptyMessage.removeObservers(this@AddressListFragment)
            showConfirmDialog.removeObservers(this@AddressListFragment)
            addressList.observe(this@AddressListFragment, Observer<List<DTORecipient>> {
                // The list is cleared before the null check, so a null emission leaves
                // addressItems empty.
                addressItems.clear()
                if (it != null) {
                    addressItems.addAll(it)
                    addressListAdapter.notifyDataSetChanged()
                }
            })
            editAddress.observe(this@AddressListFragment, Observer<DTORecipient> {
                fragmentCallBack?.onNewEditAddressClicked(it)
            })
            showMainProgress.observe(this@AddressListFragment, Observer {
                it?.let {
                    if (it) {
                        // A null value is skipped by let, so the overlay keeps its last state.
                        requireView().findViewById<RelativeLayout>(R.id.addressListFragmentProgress).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.addressListFragmentProgress).visibility = View.GONE
                    }
                }
            })
            snackbar.observe(this@AddressListFragment, Observer {
                // onError can deliver a null message, so this fixed fallback text is shown
                // instead.
                this@AddressListFragment.showSnackbar(it
                        ?: "خطا")
            })
            notifyRecyclerAdapter.observe(this@AddressListFragment, Observer {
                addressListAdapter.notifyDataSetChanged()
            })
            showEmptyMessage.observe(this@AddressListFragment, Observer {
                it?.let {
                    if (it) {
                        requireView().findViewById<RelativeLayout>(R.id.addressListFragmentEmptyTxt).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.addressListFragmentEmptyTxt).visibility = View.GONE
                    }
                }
            })
            showConfirmDialog.observe(this@AddressListFragment, Observer {
                it?.let {
                    // The dialog needs the fragment's context, not the view model's application context
                    val dialogContext = this@AddressListFragment.context
                    if (dialogContext != null) {
                        AlertDialog.Builder(dialogContext)
                                .setMessage(R.string.are_you_sure_for_delete_address)
                                .setPositiveButton(R.string.yes) { _, _ -> viewModel!!.confirmDeleteAddress(it) }
                                .setNegativeButton(R.string.no, null)
                                .setOnDismissListener { addressListAdapter.notifyDataSetChanged() }
                                .show()
                    }
                }
            })
        }
    }

    private fun setupRecyclerView() {
        addressListAdapter = AddressListAdapter(addressItems, viewModel)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.addressListFragmentRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = addressListAdapter
        // The RecyclerView is reused along with rootView, so old scroll listeners are cleared
        // before another is added.
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A downward scroll (dy > 0) hides a visible button and an upward scroll (dy < 0)
                // shows a hidden one. dy = 0 does nothing, and the visibility checks stop hide or
                // show being called again on every scroll event.
                if (dy > 0 && requireView().findViewById<FloatingActionButton>(R.id.addressListFragmentFab).visibility == View.VISIBLE) {
                    requireView().findViewById<FloatingActionButton>(R.id.addressListFragmentFab).hide()
                } else if (dy < 0 && requireView().findViewById<FloatingActionButton>(R.id.addressListFragmentFab).visibility != View.VISIBLE) {
                    requireView().findViewById<FloatingActionButton>(R.id.addressListFragmentFab).show()
                }
            }
        })
    }

    private fun setupFab() {
        requireView().findViewById<FloatingActionButton>(R.id.addressListFragmentFab).setOnClickListener {
            // A null recipient tells the host to open the form for a new address instead of
            // editing one.
            fragmentCallBack?.onNewEditAddressClicked(null)
        }
    }

    private fun obtainViewModel(): AddressListViewModel? = this.obtainViewModel(AddressListViewModel::class.java)

}
