/*
 * Shows the places list from a PlaceListViewModel shared with the parent fragment, switching
 * between a RecyclerView and an empty-state group. Dagger injects the factory in onAttach.
 * onActivityCreated runs once the view exists; it sets up the RecyclerView and starts observing
 * placeList, whose updates go through showPlaces. Tapping a row calls selectPlace, which forwards
 * the choice to the shared view model.
 */
package br.com.ralnolor.ui

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.ralnolor.R
import br.com.ralnolor.model.SimplePlace
import br.com.ralnolor.ui.adapter.PlacesAdapter
import br.com.ralnolor.viewmodel.PlaceListViewModel
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

class MyPlacesFragment2 : Fragment(R.layout.fragment_my_places_list) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The view model is scoped to the parent fragment, so other children of the same parent see
     * the same instance and selection. The factory is only read when viewModel is first used,
     * which happens after injection.
     */
    private val viewModel: PlaceListViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { viewModelFactory }
    )

    /**
     * The adapter is kept across updates, so later lists reuse it through setPlaces.
     */
    private var placesAdapter: PlacesAdapter? = null

    private fun showPlaces(places: List<SimplePlace>) {
        // An empty list shows the empty group and hides the list; any other list does the reverse.
        if (places.isNotEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.vg_empty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_places).visibility = View.VISIBLE

            if (placesAdapter == null) {
                placesAdapter =
                    PlacesAdapter(
                        places,
                        ::selectPlace
                    )
            } else {
                placesAdapter!!.setPlaces(places)
            }
            // The adapter is reattached on every update, which also binds a kept adapter to a
            // newly created RecyclerView.
            requireView().findViewById<RecyclerView>(R.id.rv_places).adapter = placesAdapter
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.vg_empty).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rv_places).visibility = View.GONE
        }
    }

    private fun selectPlace(place: SimplePlace) {
        viewModel.selectPlace(place)
    }

    private fun onPlacesLoaded(places: List<SimplePlace>) {
        showPlaces(places)
    }

    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rv_places).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rv_places).layoutManager =
            LinearLayoutManager(
                requireContext(),
                RecyclerView.VERTICAL,
                false
            )
    }

    private fun observePlaces() {
        // The observer is tied to the view lifecycle, so updates stop when the view is destroyed
        // and a new observer is added with the next view.
        viewModel.placeList.observe(viewLifecycleOwner) {
            onPlacesLoaded(it)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupRecyclerView()
        observePlaces()
    }

    override fun onAttach(context: Context) {
        // The factory is injected before viewModel is first touched, since its factoryProducer
        // reads viewModelFactory.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun create(): MyPlacesFragment2 {
            return MyPlacesFragment2()
        }
    }
}
