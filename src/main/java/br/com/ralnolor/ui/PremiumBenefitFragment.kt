/*
 * Shows one benefit as a title, a description and an image, all passed in through the argument
 * bundle. newInstance writes the three values into the arguments, onCreate copies them into
 * fields, and onViewCreated binds the views and then copies the fields into them. The arguments
 * must be set before onCreate, because requireArguments throws when there are none.
 */
package br.com.ralnolor.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import br.com.ralnolor.R

import butterknife.BindView
import butterknife.ButterKnife

class PremiumBenefitFragment : Fragment(R.layout.fragment_premium_benefit) {
    @BindView(R.id.iv_benefit)
    lateinit var ivBenefit: ImageView
    @BindView(R.id.tv_description)
    lateinit var tvDescription: TextView
    @BindView(R.id.tv_title)
    lateinit var tvTitle: TextView

    private var title: String = ""
    private var description = ""
    private var benefitImage: Int = 0

    private fun updateViews() {
        tvTitle.text = title
        tvDescription.text = description
        ivBenefit.setImageResource(benefitImage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requireArguments().run {
            // A missing string argument becomes empty text instead of null, so the views never
            // receive a null title or description.
            title = getString(ARG_TITLE) ?: ""
            description = getString(ARG_DESCRIPTION) ?: ""
            // getInt returns 0 when the key is absent, and that 0 is what setImageResource
            // receives.
            benefitImage = getInt(ARG_IMAGE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views are lateinit and stay unset until this bind, so updateViews must come after it
        // or it throws UninitializedPropertyAccessException.
        ButterKnife.bind(this, view)

        updateViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object Factory {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_DESCRIPTION = "arg_description"
        private const val ARG_IMAGE = "arg_image"
        fun newInstance(title: String, description: String, imageRes: Int) =
            PremiumBenefitFragment()
                .apply {
                    arguments = Bundle()
                        .apply {
                            putString(ARG_TITLE, title)
                            putString(ARG_DESCRIPTION, description)
                            putInt(ARG_IMAGE, imageRes)
                        }
                }
    }
}
