package br.com.ralnolor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import br.com.ralnolor.R

class WhereToRefuelFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_where_to_refuel, container, false)
    }

    /**
     * Runs on every start so the title comes back after returning here. The host must be a
     * BaseRalnolorActivity or the cast throws ClassCastException.
     */
    override fun onStart() {
        super.onStart()
        (activity as BaseRalnolorActivity).setTitleRes(R.string.title_where_refuel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(): WhereToRefuelFragment {
            return WhereToRefuelFragment()
        }
    }
}
