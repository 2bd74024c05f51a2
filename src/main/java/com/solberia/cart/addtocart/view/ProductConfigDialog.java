/*
 * Shows a dialog anchored to the bottom of the screen where the user picks a color, size and
 * warranty for a product, then adds that config to the cart. getInstance regroups the flat config
 * list into colors and sizes before any view exists, and each group holds the same MConfig
 * objects. Choosing a color or size rebuilds the warranty list from selectedConfigs. Choosing a
 * warranty writes the config id into the host activity and shows its prices. The add-to-cart
 * button sends that id, stores the returned cart, logs the event and opens BasketActivity. The
 * host is cast to ProductDetailsActivity throughout, so it must be one.
 */
package com.solberia.cart.addtocart.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.solberia.R;
import com.solberia.activities.ProductDetailsActivity;
import com.solberia.adapters.ColorDropdownAdapter;
import com.solberia.adapters.SizeDropdownAdapter;
import com.solberia.adapters.WarrantyDropdownAdapter;
import com.solberia.cart.BasketActivity;
import com.solberia.cart.addtocart.model.DTOColor;
import com.solberia.cart.addtocart.model.DTOProductConfig;
import com.solberia.cart.addtocart.model.DTOSize;
import com.solberia.cart.addtocart.model.DTOWarranty;
import com.solberia.models.DTOGift;
import com.solberia.models.DTOOpenCart;
import com.solberia.models.DTOProductCache;
import com.solberia.models.OpenCart;
import com.solberia.utilities.Util;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.Framework;
import com.solberia.xei.Utilities;
import com.solberia.xei.analytics.UserEventLoggerImpl;
import com.solberia.xei.webservice.VolleyHelper;
import com.solberia.xei.webservice.WebApi;

import java.util.ArrayList;

/**
 * Bottom dialog that lets the user pick color, size and warranty of a product
 * and add the selected config to the cart.
 */
public class ProductConfigDialog extends DialogFragment {

	// Widgets
	private NetworkImageView thumbnailView;

	/**
	 * Filled only by updateValuesBySelectConfig, which runs once the warranty spinner reports a
	 * selection.
	 */
	private TextView priceView;
	private TextView discountView;
	private TextView yourPriceView;

	/**
	 * Hidden or shown together with discountView and discountLbl, depending on whether the
	 * selected config has a discount.
	 */
	private View discountDivider;

	/**
	 * Each spinner's position is copied into the matching selected*Index field by its listener.
	 */
	private Spinner colorSpinner, sizeSpinner, warrantySpinner;
	private TextView colorSpinnerTitle, sizeSpinnerTitle;
	private TextView mainTitle, secondaryTitle;
    private TextView discountLbl;

    private LinearLayout giftsContainer;

	private RelativeLayout addToCartBtn;

	/**
	 * Notified on dismiss and on cancel; null only on an instance that was not built through
	 * getInstance.
	 */
	private anyOtherBtnClickedFalseListener listener;

	// Properties
	private ArrayList<MColor> entryColors;
	/**
	 * Built once by modifyBusinessModel. When real colors or sizes are missing, the list holds a
	 * single placeholder entry that carries every config.
	 */
	private ArrayList<MSize> entrySizes;

	/**
	 * Shared by the three spinner listeners, selectedConfigs, the gift rows and
	 * updateValuesBySelectConfig; all start at the first entry.
	 */
	private int selectedColorIndex = 0, selectedSizeIndex = 0, selectedWarrantyIndex = 0;
	/**
	 * Multiplies every shown price; nothing in this class changes it from 1.
	 */
	private int productCount = 1;

	/**
	 * Set only by modifyBusinessModel; they decide both spinner visibility and which list
	 * selectedConfigs trusts.
	 */
	private boolean hideColorSpinner = false;
	private boolean hideSizeSpinner = false;

	/**
	 * Set on the first tap and not cleared anywhere in this class, so later taps do nothing for
	 * the life of this instance.
	 */
	private boolean addTocartClicked = false;
	/**
	 * Holds ten times the shown payable value, so it matches the config's own unit up to the last
	 * digit; it is logged divided by 100.
	 */
	private double payableStr = 0;
	/**
	 * True only when the first config of the first color carries gifts; it is reported with the
	 * add-to-cart event.
	 */
	private boolean hasGift=false;

	/**
	 * Read from the host activity in onCreateDialog; it may be null, which is why the title and
	 * thumbnail steps guard for that.
	 */
	private DTOProductCache productDetails;

	/**
	 * Without a listener, as on a dialog the system recreates, the dialog closes at once. The
	 * configs are regrouped here, before any view exists.
	 */
	public final static ProductConfigDialog getInstance(ArrayList<DTOProductConfig> configs,
			anyOtherBtnClickedFalseListener listener) {
		ProductConfigDialog frag = new ProductConfigDialog();
		// Grouping needs no Context, so it can run before the fragment is attached.
		frag.modifyBusinessModel(configs);
		frag.listener = listener;
		return frag;
	}

	/**
	 * Cancelling a dialog also dismisses it, so falseIt can be called from both callbacks for one
	 * close and should tolerate being called twice.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (listener != null) listener.falseIt();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (listener != null) listener.falseIt();
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		// A dialog the system recreates has lost its listener and configs, so it closes.
		if (listener == null) {
			// The allowing-state-loss variant is used because this can run while state is already
			// saved. A plain dialog is still returned, since this method must not return null.
			dismissAllowingStateLoss();
			return super.onCreateDialog(savedInstanceState);
		}
		// Throws ClassCastException if the host is any other activity.
		this.productDetails = ((ProductDetailsActivity) getActivity()).getProductDetails();

		final Dialog dialog = new Dialog(this.getActivity(), R.style.DialogSlideAnim);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_productconfig);
		// Full width with the content's height, anchored at the bottom by the next line.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);

		thumbnailView = (NetworkImageView) dialog.findViewById(R.id.dialogProductconfig_niv_thumbnail);
		// A null productDetails or missing image paths throws here; the catch leaves the thumbnail
		// empty.
		try {
			thumbnailView
					.setImageUrl(this.productDetails.getImagePaths().getSize220(), VolleyHelper.getImageLoaderWithMemoryCache());
		} catch (Exception ignore) {
		}

		this.mainTitle = (TextView) dialog.findViewById(R.id.dialogProductconfig_tv_productMainTitle);
		// With no product details both titles keep their layout text.
		if (this.productDetails != null) {
			Framework.getInstance().getMultiTypefaceHelper().performTypeface(this.mainTitle, this.productDetails.getEnglishTitle());
		}

		this.secondaryTitle = (TextView) dialog.findViewById(R.id.dialogProductconfig_tv_productSecondaryTitle);
		if (this.productDetails != null) {
			Framework.getInstance().getMultiTypefaceHelper()
					.performTypeface(this.secondaryTitle, this.productDetails.getPersianTitle());
		}



        this.giftsContainer= (LinearLayout)dialog.findViewById(R.id.dialogProductconfig_ll_giftsContainer);

        try {
            // All indices are still 0 here, so the gifts shown are those of the first config of
            // the first color; they are not refreshed when the selection changes. An empty
            // entryColors throws, and the catch shows no gifts.
            ArrayList<DTOGift> gifts = this.entryColors.get(selectedColorIndex).getConfigs().get(selectedWarrantyIndex).gifts;
            if (gifts != null && gifts.size()!=0) {
                this.hasGift=true;
                for(final DTOGift gift : gifts){

                    LayoutInflater inflater = (LayoutInflater) dialog.getContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.row_ll_config_gift, this.giftsContainer, false);


                    NetworkImageView giftThumbnailView = (NetworkImageView)view.findViewById(R.id.rowLlConfigGift_niv_thumbnail);
                    giftThumbnailView.setImageUrl(gift.getImagePath().getSize180(), VolleyHelper.getImageLoaderWithMemoryCache());


                    TextView giftMainTitle = (TextView)view.findViewById(R.id.rowLlConfigGift_tv_mainTitle);
                    // The title is split on a literal pipe: "A|B" fills both rows, "A" leaves the
                    // secondary row untouched, and "A|B|C" fills only the main row.
                    String[] giftTitles = gift.getTitle().split("\\|");
                    Framework.getInstance().getMultiTypefaceHelper().performTypeface(giftMainTitle, giftTitles[0]);


                    TextView giftSecondaryTitle = (TextView)view.findViewById(R.id.rowLlConfigGift_tv_secondaryTitle);
                    if (giftTitles.length == 2) Framework.getInstance().getMultiTypefaceHelper().performTypeface(giftSecondaryTitle, giftTitles[1]);

                    // Add view
                    this.giftsContainer.addView(view);
                }
            }
        } catch (Exception e) {
        }

		this.colorSpinnerTitle = (TextView) dialog.findViewById(R.id.dialogProductconfig_tv_colorSpinnerLabel);
		this.colorSpinner = (Spinner) dialog.findViewById(R.id.dialogProductconfig_s_colorSpinner);
		// The spinner is still given an adapter and a listener below, so selectedColorIndex stays
		// valid even while it is hidden.
		if (this.hideColorSpinner) {
			this.colorSpinner.setVisibility(View.GONE);
			this.colorSpinnerTitle.setVisibility(View.GONE);
		}

		ColorDropdownAdapter colorSpinnerAdapter = new ColorDropdownAdapter(this.getActivity(), entryColors);
		colorSpinner.setAdapter(colorSpinnerAdapter);
		this.colorSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Each new color rebuilds the warranty list, and the new adapter makes the
				// warranty spinner report a selection, which refreshes the prices.
				selectedColorIndex = position;
				updateConfigBySelectColor();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// The offset and scrollbar setters need API 11. The NoSuchMethodError catch turns a
		// missing method on the device into a toast instead of a crash.
		if (Build.VERSION.SDK_INT >= 11) {
			try {
				colorSpinner.setDropDownHorizontalOffset(0);
				// The offset is given in dp and converted to pixels for the current screen; the
				// warranty spinner uses -55 instead.
				colorSpinner.setDropDownVerticalOffset(Utilities.convertDpToPx(this.getActivity(), -52));
				colorSpinner.setVerticalScrollbarPosition(Spinner.SCROLLBAR_POSITION_LEFT);
			} catch (NoSuchMethodError e) {
				Toast.makeText(this.getActivity(), R.string.version_error, Toast.LENGTH_LONG).show();
			}
		}

		this.sizeSpinnerTitle = (TextView) dialog.findViewById(R.id.dialogProductconfig_tv_sizeSpinnerLabel);
		this.sizeSpinner = (Spinner) dialog.findViewById(R.id.dialogProductconfig_s_sizeSpinner);
		if (this.hideSizeSpinner) {
			this.sizeSpinner.setVisibility(View.GONE);
			this.sizeSpinnerTitle.setVisibility(View.GONE);
		}

		// Size entries come from entrySizes; when sizes are missing this is the single placeholder
		// size.
		SizeDropdownAdapter sizeSpinnerAdapter = new SizeDropdownAdapter(this.getActivity(), entrySizes);
		this.sizeSpinner.setAdapter(sizeSpinnerAdapter);
		this.sizeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Unlike the color listener, this one re-filters by both the color and the size
				// through selectedConfigs.
				selectedSizeIndex = position;
				updateConfigBySelectSize();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		if (Build.VERSION.SDK_INT >= 11) {
			try {
				this.sizeSpinner.setDropDownHorizontalOffset(0);
				this.sizeSpinner.setDropDownVerticalOffset(Utilities.convertDpToPx(this.getActivity(), -52));
				this.sizeSpinner.setVerticalScrollbarPosition(Spinner.SCROLLBAR_POSITION_LEFT);
			} catch (NoSuchMethodError e) {
				Toast.makeText(this.getActivity(), R.string.version_error, Toast.LENGTH_LONG).show();
			}
		}

		this.warrantySpinner = (Spinner) dialog.findViewById(R.id.dialogProductconfig_s_warrantySpinner);

		// Fills the warranty spinner before its listener is attached; the first price update
		// arrives when the spinner reports its initial selection.
		this.updateConfigBySelectColor();

		this.warrantySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedWarrantyIndex = position;
				// The position indexes the list that selectedConfigs returns, the same one the
				// adapter was built from.
				updateValuesBySelectConfig(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		if (Build.VERSION.SDK_INT >= 11) {
			try {
				this.warrantySpinner.setDropDownHorizontalOffset(0);
				this.warrantySpinner.setDropDownVerticalOffset(Utilities.convertDpToPx(this.getActivity(), -55));
				this.warrantySpinner.setVerticalScrollbarPosition(Spinner.SCROLLBAR_POSITION_LEFT);
			} catch (NoSuchMethodError e) {
				Toast.makeText(this.getActivity(), R.string.version_error, Toast.LENGTH_LONG).show();
			}
		}

		// The price views are looked up here, after the listeners are set but before the dialog is
		// laid out, so they exist when the first selection is reported.
		this.priceView = (TextView) dialog.findViewById(R.id.dialogProductconfig_tv_price);
        this.discountView = (TextView) dialog.findViewById(R.id.dialogProductconfig_tv_discount);
        this.discountLbl = (TextView) dialog.findViewById(R.id.dialogProductconfig_tv_discountLabel);
        this.discountDivider = dialog.findViewById(R.id.dialogProductconfig_v_footerDivider2);
		this.yourPriceView = (TextView) dialog.findViewById(R.id.dialogProductconfig_tv_yourPrice);

		this.addToCartBtn = (RelativeLayout) dialog.findViewById(R.id.dialogProductconfig_rl_addToCartBtn);
		this.addToCartBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (addTocartClicked) {
					return;
				}

				addTocartClicked = true;

				// The config id comes from the activity, where updateValuesBySelectConfig stored
				// it; no request goes out until a warranty selection has set it.
				WebApi.makeAddProductConfigRequest(
						((ProductDetailsActivity) getActivity()).getSelectedConfigId(),
						0,
						new GApiRequest.GWebListener<DTOOpenCart>() {
							@Override
							public void onResponce(DTOOpenCart openCart) {
								// A null cart leaves the dialog open, and the guard flag above
								// keeps the button inert.
								if (openCart == null) return;

								// Fallback name used when the fragment has detached before the
								// response arrives.
								String productName = "activity detached";
								if (getActivity() != null) productName = ((ProductDetailsActivity) getActivity()).GetMainTitle();

								try {
									// The cart is stored before the basket screen is started, so
									// that screen can read it.
									OpenCart.setOpenCart(openCart);
									Intent intent = new Intent(getActivity(), BasketActivity.class);

									// The selected config id fills three arguments, and the amount
									// is payableStr divided by 100.
									UserEventLoggerImpl.getInstance().addToCart(
											String.valueOf(productDetails.getProductId()),
											productName,
											String.valueOf(((ProductDetailsActivity) getActivity()).getSelectedConfigId()),
											String.valueOf(((ProductDetailsActivity) getActivity()).getSelectedConfigId()),
											String.valueOf(((ProductDetailsActivity) getActivity()).getSelectedConfigId()),
											payableStr / 100,
											((ProductDetailsActivity) getActivity()).IsIncredible,
											hasGift
									);

									startActivity(intent);
									// Reached only if logging and starting the activity did not
									// throw; a detached fragment fails the activity casts above,
									// so the basket is not opened.
									dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// Errors are ignored, and the dialog stays open with the button inert.
							@Override
							public void onError(String errorText) {
							}
						})
						.send();
			}
		});

		((ScrollView) dialog.findViewById(R.id.dialogProductconfig_sv_scrollView)).fullScroll(View.FOCUS_DOWN);

		return dialog;
	}

	/**
	 * The warranty list is rebuilt from the configs matching the selected color and size, in their
	 * stored order. Any exception, such as an empty entryColors, leaves the current adapter in place.
	 */
	private void updateConfigBySelectColor() {
		// Any exception keeps the previous warranty adapter, so the spinner can show warranties of
		// the former selection.
		try {
			ArrayList<String> warranty = new ArrayList<String>();

			// Warranty names are listed in stored config order, so spinner position i maps to
			// config i of selectedConfigs.
			ArrayList<MConfig> thisColorConfigs = selectedConfigs();
			for (int i = 0; i < thisColorConfigs.size(); i++) {
				warranty.add(thisColorConfigs.get(i).getWarrantyName());
			}
			WarrantyDropdownAdapter warrantySpinnerAdapter = new WarrantyDropdownAdapter(this.getActivity(), warranty);
			warrantySpinner.setAdapter(warrantySpinnerAdapter);
		} catch (Exception e) {
		}
	}

	/**
	 * Same as for color: the warranty list always matches both the selected color and size.
	 */
	private void updateConfigBySelectSize() {
		// Same body as updateConfigBySelectColor, run when the size spinner changes.
		try {
			ArrayList<String> warranty = new ArrayList<String>();

			ArrayList<MConfig> thisColorConfigs = selectedConfigs();
			for (int i = 0; i < thisColorConfigs.size(); i++) {
				warranty.add(thisColorConfigs.get(i).getWarrantyName());
			}
			WarrantyDropdownAdapter warrantySpinnerAdapter = new WarrantyDropdownAdapter(this.getActivity(), warranty);
			warrantySpinner.setAdapter(warrantySpinnerAdapter);
		} catch (Exception e) {
		}
	}

	/**
	 * Configs of the selected color that also belong to the selected size. A hidden spinner's
	 * placeholder holds copies, so then only the other list is used.
	 */
	private ArrayList<MConfig> selectedConfigs() {
		// Throws IndexOutOfBoundsException on an empty entryColors; both callers catch it.
		ArrayList<MConfig> colorConfigs = this.entryColors.get(this.selectedColorIndex).getConfigs();
		// When both spinners are hidden, this check comes first, so the color placeholder list is
		// used.
		if (this.hideSizeSpinner) return colorConfigs;
		ArrayList<MConfig> sizeConfigs = this.entrySizes.get(this.selectedSizeIndex).getConfigs();
		if (this.hideColorSpinner) return sizeConfigs;
		// Example: configs A(color 3, size 1), B(color 3, size 2) and C(color 5, size 1) with
		// color 3 and size 1 selected give [A]. contains relies on the same MConfig object being
		// placed in both lists by modifyBusinessModel.
		ArrayList<MConfig> configs = new ArrayList<MConfig>();
		for (MConfig config : colorConfigs) {
			if (sizeConfigs.contains(config)) configs.add(config);
		}
		return configs;
	}

	/**
	 * configIndex is the warranty spinner position, so it indexes the configs matching the
	 * selected color and size. Prices are read from that same config.
	 */
	private void updateValuesBySelectConfig(int configIndex) {
		long price;
		long payable;
		long discount;
		// Throws if configIndex is out of range for the current selection; no catch is present
		// here.
		MConfig config = selectedConfigs().get(configIndex);

		// A single size titled "NULL" carries the MSize default title, so there are no real sizes.
		// In that case the config id comes from the selected color; otherwise it comes from the
		// configs matching both the selected color and size.
		if (this.entrySizes == null || this.entrySizes.size() == 0
				|| (this.entrySizes.size() == 1 && this.entrySizes.get(0).getTitle().equals("NULL"))) {
			((ProductDetailsActivity) getActivity()).setSelectedConfigId(this.entryColors.get(this.selectedColorIndex)
					.getConfigs().get(configIndex).getConfigId());
		} else {
			((ProductDetailsActivity) getActivity()).setSelectedConfigId(config.getConfigId());
		}

		// Integer division drops the last digit: a price of 1250005 with count 1 shows 125000.
		price = (config.getPrice() * productCount) / 10;
		payable = (config.getPayable() * productCount) / 10;

		// A zero discount hides the discount row and its label and divider. Otherwise the row
		// shows the discount scaled the same way as the price.
		if (config.getDiscount() == 0) {
            this.discountView.setVisibility(View.GONE);
            this.discountLbl.setVisibility(View.GONE);
            this.discountDivider.setVisibility(View.GONE);
        } else {
            this.discountView.setVisibility(View.VISIBLE);
            this.discountLbl.setVisibility(View.VISIBLE);
            this.discountDivider.setVisibility(View.VISIBLE);
			discount = (config.getDiscount() * productCount) / 10;
			this.discountView.setText(Util.formatPrice(discount + "") + " " + this.getActivity().getString(R.string.tooman));
		}

		this.priceView.setText(Util.formatPrice(price + "") + " " + this.getActivity().getString(R.string.tooman));
		this.yourPriceView.setText(Util.formatPrice(payable + "") + " " + this.getActivity().getString(R.string.tooman));

		// Example: a payable of 1250005 shows 125000 and stores 1250000, which is later logged as
		// 12500.0.
		this.payableStr = payable * 10;
	}

	/**
	 * Groups flat configs by color id and size id. Each config is added to its color and its size
	 * as the same object, which lets selectedConfigs intersect the two lists. With a null input
	 * both lists stay empty and both hide flags stay false.
	 */
	private void modifyBusinessModel(ArrayList<DTOProductConfig> oldConfigs) {
		this.entryColors = new ArrayList<MColor>();
		this.entrySizes = new ArrayList<MSize>();

		if (oldConfigs != null) {
			for (DTOProductConfig oldConfig : oldConfigs) {
				DTOColor oldColor = oldConfig.getColor();
				DTOSize oldSize = oldConfig.getSize();
				DTOWarranty oldWarranty = oldConfig.getWarranty();

				// Fresh objects for each input config; the color and size are kept only if no
				// entry with the same id exists yet.
				MColor newColor = new MColor();
				MSize newSize = new MSize();
				MConfig newConfig = new MConfig();

				// A missing warranty throws at its first use. The config is still grouped, with
				// warranty id 0 and no warranty name.
				try {
					if (oldColor != null) {
						newColor.setId(oldColor.getId());
						newColor.setTitle(oldColor.getTitle());
						newColor.setCode(oldColor.getCode());
						newColor.setHexCode(oldColor.getHexCode());
					}

					if (oldSize != null) {
						newSize.setId(oldSize.getId());
						newSize.setTitle(oldSize.getTitle());
					}

					newConfig.setConfigId(oldConfig.getId());
					newConfig.setDiscount(oldConfig.getDiscount());
					newConfig.setGifts(oldConfig.getReceivingGifts());
					newConfig.setMaxCount(oldConfig.getMaxValidCount());
					newConfig.setPayable(oldConfig.getPayablePrice());
					newConfig.setPrice(oldConfig.getPrice());
					newConfig.setPriceId(oldConfig.getPriceId());
					newConfig.setReceivedDigibons(oldConfig.getReceivingDigibonsCount());
					newConfig.setUsableDigibons(oldConfig.getUsableDigibonsCount());
					newConfig.setWarrantyId(oldWarranty.getId());
					newConfig.setWarrantyName(oldWarranty.getTitle());
				} catch (NullPointerException e) {
				}

				// A config without a color is not placed under any color, and one without a size
				// is not placed under any size.
				if (oldColor != null) {
					int colorIndex = findColorInEntryColors(newColor);
					if (colorIndex != -1) {
						this.entryColors.get(colorIndex).addConfig(newConfig);
					} else {
						newColor.addConfig(newConfig);
						this.entryColors.add(newColor);
					}
				}

				if (oldSize != null) {
					int sizeIndex = findSizeInEntrySizes(newSize);
					if (sizeIndex != -1) {
						this.entrySizes.get(sizeIndex).addConfig(newConfig);
					} else {
						newSize.addConfig(newConfig);
						this.entrySizes.add(newSize);
					}
				}
			}

			// A lone entry still carrying the MColor default title counts as no colors, and so
			// does a real color literally titled "NULL".
			if (this.entryColors == null
					|| this.entryColors.size() == 0
					|| (this.entryColors.size() == 1 && this.entryColors.get(0).getTitle()
							.equals("NULL"))) {
				this.hideColorSpinner = true;

				// No real colors: put every config under a single placeholder color
				if (oldConfigs != null && oldConfigs.size() != 0) {
					MColor newColor = new MColor();
					ArrayList<MConfig> confs = new ArrayList<MConfig>();
					for (DTOProductConfig oldConfig : oldConfigs) {
						// Unlike the grouping loop, there is no catch here, so a config with a
						// null warranty throws out of getInstance.
						DTOWarranty oldWarranty = oldConfig.getWarranty();
						MConfig newConfig = new MConfig();

						newConfig.setConfigId(oldConfig.getId());
						newConfig.setDiscount(oldConfig.getDiscount());
						newConfig.setGifts(oldConfig.getReceivingGifts());
						newConfig.setMaxCount(oldConfig.getMaxValidCount());
						newConfig.setPayable(oldConfig.getPayablePrice());
						newConfig.setPrice(oldConfig.getPrice());
						newConfig.setPriceId(oldConfig.getPriceId());
						newConfig.setReceivedDigibons(oldConfig.getReceivingDigibonsCount());
						newConfig.setUsableDigibons(oldConfig.getUsableDigibonsCount());
						newConfig.setWarrantyId(oldWarranty.getId());
						newConfig.setWarrantyName(oldWarranty.getTitle());

						confs.add(newConfig);
					}

					// These MConfig objects are copies that are separate from the ones grouped
					// under sizes.
					newColor.setConfigs(confs);

					this.entryColors = new ArrayList<MColor>();
					this.entryColors.add(newColor);
				}
			}

			// Same rule as for colors, applied to the MSize default title.
			if (this.entrySizes == null
					|| this.entrySizes.size() == 0
					|| (this.entrySizes.size() == 1 && this.entrySizes.get(0).getTitle()
							.equals("NULL"))) {
				this.hideSizeSpinner = true;

				// No real sizes: put every config under a single placeholder size
				if (oldConfigs != null && oldConfigs.size() != 0) {
					MSize newSize = new MSize();
					ArrayList<MConfig> confs = new ArrayList<MConfig>();
					for (DTOProductConfig oldConfig : oldConfigs) {
						DTOWarranty oldWarranty = oldConfig.getWarranty();
						MConfig newConfig = new MConfig();

						newConfig.setConfigId(oldConfig.getId());
						newConfig.setDiscount(oldConfig.getDiscount());
						newConfig.setGifts(oldConfig.getReceivingGifts());
						newConfig.setMaxCount(oldConfig.getMaxValidCount());
						newConfig.setPayable(oldConfig.getPayablePrice());
						newConfig.setPrice(oldConfig.getPrice());
						newConfig.setPriceId(oldConfig.getPriceId());
						newConfig.setReceivedDigibons(oldConfig.getReceivingDigibonsCount());
						newConfig.setUsableDigibons(oldConfig.getUsableDigibonsCount());
						newConfig.setWarrantyId(oldWarranty.getId());
						newConfig.setWarrantyName(oldWarranty.getTitle());

						confs.add(newConfig);
					}

					newSize.setConfigs(confs);

					this.entrySizes = new ArrayList<MSize>();
					this.entrySizes.add(newSize);
				}
			}
		}
	}

	/**
	 * Linear scan that returns the first entry with the same id, or -1 if there is none; grouping
	 * n configs is therefore O(n²).
	 */
	int findColorInEntryColors(MColor color) {
		int index = -1;
		for (int i = 0; i < this.entryColors.size(); i++) {
			if (this.entryColors.get(i).getId() == color.getId()) {
				index = i;
				break;
			}
		}

		return index;
	}

	/**
	 * Same lookup as for colors, over entrySizes.
	 */
	int findSizeInEntrySizes(MSize size) {
		int index = -1;
		for (int i = 0; i < this.entrySizes.size(); i++) {
			if (this.entrySizes.get(i).getId() == size.getId()) {
				index = i;
				break;
			}
		}

		return index;
	}

	//
	// Inner classes
	//

	public class MColor {
		private int id;
		private String title;
		private String code;
		private String hexCode;

		private ArrayList<MConfig> configs;

		/**
		 * "NULL" and id 0 are the defaults that the "NULL" title checks recognise as an absent
		 * color.
		 */
		public MColor() {
			this.id = 0;
			this.title = "NULL";
			this.code = "NULL";
			this.hexCode = "NULL";

			this.configs = new ArrayList<ProductConfigDialog.MConfig>();
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getHexCode() {
			return hexCode;
		}

		public void setHexCode(String hexCode) {
			this.hexCode = hexCode;
		}

		public ArrayList<MConfig> getConfigs() {
			return configs;
		}

		public void setConfigs(ArrayList<MConfig> configs) {
			this.configs = configs;
		}

		public void addConfig(MConfig config) {
			this.configs.add(config);
		}
	}

	/**
	 * One size entry with the configs offered in that size; like MColor, it is an inner class tied
	 * to this dialog instance.
	 */
	public class MSize {
		private int id;
		private String title;

		private ArrayList<MConfig> configs;

		/**
		 * A size DTO without a title leaves this "NULL" default only if setTitle is never reached.
		 */
		public MSize() {
			this.id = 0;
			this.title = "NULL";

			this.configs = new ArrayList<ProductConfigDialog.MConfig>();
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public ArrayList<MConfig> getConfigs() {
			return configs;
		}

		public void setConfigs(ArrayList<MConfig> configs) {
			this.configs = configs;
		}

		public void addConfig(MConfig config) {
			this.configs.add(config);
		}
	}

	/**
	 * One purchasable option copied from a DTOProductConfig; object identity is what
	 * selectedConfigs compares.
	 */
	private class MConfig {
		private int warrantyId;
		private String warrantyName;
		private int configId;
		/**
		 * The price fields keep the unit they arrive in; dividing by 10 happens only for display.
		 */
		private long price;
		private long payable;
		private long discount;
		private int priceId;
		private int usableDigibons;
		private int receivedDigibons;
		private int maxCount;

		/**
		 * May be null; onCreateDialog checks for null and for an empty list before building gift
		 * rows.
		 */
		private ArrayList<DTOGift> gifts;

		public int getWarrantyId() {
			return warrantyId;
		}

		public void setWarrantyId(int warrantyId) {
			this.warrantyId = warrantyId;
		}

		public String getWarrantyName() {
			return warrantyName;
		}

		public void setWarrantyName(String warrantyName) {
			this.warrantyName = warrantyName;
		}

		public int getConfigId() {
			return configId;
		}

		public void setConfigId(int configId) {
			this.configId = configId;
		}

		public long getPrice() {
			return price;
		}

		public void setPrice(long price) {
			this.price = price;
		}

		public long getPayable() {
			return payable;
		}

		public void setPayable(long payable) {
			this.payable = payable;
		}

		public long getDiscount() {
			return discount;
		}

		public void setDiscount(long discount) {
			this.discount = discount;
		}

		public int getPriceId() {
			return priceId;
		}

		public void setPriceId(int priceId) {
			this.priceId = priceId;
		}

		public int getUsableDigibons() {
			return usableDigibons;
		}

		public void setUsableDigibons(int usableDigibons) {
			this.usableDigibons = usableDigibons;
		}

		public int getReceivedDigibons() {
			return receivedDigibons;
		}

		public void setReceivedDigibons(int receivedDigibons) {
			this.receivedDigibons = receivedDigibons;
		}

		public int getMaxCount() {
			return maxCount;
		}

		public void setMaxCount(int maxCount) {
			this.maxCount = maxCount;
		}

		public ArrayList<DTOGift> getGifts() {
			return gifts;
		}

		public void setGifts(ArrayList<DTOGift> gifts) {
			this.gifts = gifts;
		}
	}

	//
	// Public interfaces
	//
	public interface anyOtherBtnClickedFalseListener {
		/**
		 * Called from onDismiss and onCancel, possibly both times for a single close.
		 */
		public void falseIt();
	}
}
