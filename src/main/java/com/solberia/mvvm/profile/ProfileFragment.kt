/*
 * Shows the user's name, email and profile menu list inside ProfileActivity. It takes its view
 * model from the host activity, so it only works there. Once the activity exists, it asks for the
 * user info, subscribes to the results, builds the adapter over a list it owns and then asks for
 * the menu items. The observer copies each loaded menu list into that same list, which the adapter
 * reads from.
 */
package com.solberia.mvvm.profile

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solberia.R
import com.solberia.activities.BaseActivity
import com.solberia.mvvm.data.ProfileItem
import kotlinx.android.synthetic.main.fragment_profile.*

class ProfileFragment : Fragment() {

    private lateinit var viewModel: ProfileViewModel
    // The adapter keeps a reference to this very list, so it is refilled in place and never
    // reassigned.
    private val profileItems = mutableListOf<ProfileItem>()
    private lateinit var profileAdapter:ProfileAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast throws a ClassCastException if the fragment is hosted by any other activity.
        viewModel = (activity as ProfileActivity).obtainViewModel()
        (activity as BaseActivity).toolbarAction("ProfileActivity")
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Requesting before subscribing still works, since LiveData hands an observer its latest
        // value when it starts observing.
        viewModel.requestUserInfo()
        subscribeToViewModel()
        setupRecyclerView()

        viewModel.requestProfileList()
    }

    private fun subscribeToViewModel() {
        // onActivityCreated runs again whenever the view is rebuilt, for example on return from
        // the back stack, so old observers are dropped first to avoid duplicates.
        viewModel.userName.removeObservers(this)
        viewModel.userEmail.removeObservers(this)
        viewModel.profileList.removeObservers(this)
        // Set UI to user name and email when user info is loaded
        viewModel.userName.observe(this, Observer { fragmentProfileUserTxt.text = it})
        viewModel.userEmail.observe(this, Observer { fragmentProfileEmailTxt.text = it})

        // Show new profile list when it's loaded
        viewModel.profileList.observe(this,Observer<List<ProfileItem>> {profileItems.clear()
            // A null list is treated as empty, so the rows are cleared.
            profileItems.addAll(it?: emptyList())
        })
    }

    private fun setupRecyclerView(){
        // A new adapter is made each time the view is built, but it always wraps the same
        // profileItems list.
        profileAdapter = ProfileAdapter(profileItems,viewModel)
        fragmentProfileRcl.layoutManager = LinearLayoutManager(context)
        fragmentProfileRcl.adapter = profileAdapter
    }


    companion object {
        fun newInstance() =
                ProfileFragment()

    }
}
