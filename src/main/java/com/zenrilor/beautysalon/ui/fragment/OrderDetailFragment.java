/*
 * Base screen for the details of a product at a shop, either for an existing order or for one
 * about to be placed. Callers supply shop, product, order and the clickable flag through the
 * setters, and the same four values are saved and restored through the instance state bundle.
 * onCreateView inflates the layout and runs the subclass hook, then onViewCreated binds the view
 * fields. After binding, it either renders straight away or first fetches the product detail,
 * whose response fills product and shop before rendering. showDetails has two modes: with an order
 * it is read-only, and without one it offers the employee picker and an editable note.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Employee;
import com.zenrilor.beautysalon.model.Order;
import com.zenrilor.beautysalon.model.OrderStatus;
import com.zenrilor.beautysalon.model.Product;
import com.zenrilor.beautysalon.model.Shop;
import com.zenrilor.beautysalon.model.response.ProductDetailResponse;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.ApiErrorHelper;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.net.request.ProductDetailRequest;
import com.zenrilor.beautysalon.ui.activity.EmployeeInfoActivity;
import com.zenrilor.beautysalon.ui.activity.GoodsInfoActivity;
import com.zenrilor.beautysalon.utils.DateTimeUtils;
import com.zenrilor.beautysalon.utils.ImageUrlUtils;
import com.zenrilor.beautysalon.utils.ShareHelper;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

import org.json.JSONObject;

public abstract class OrderDetailFragment extends BaseListFragment implements View.OnClickListener, ApiCallback {
    protected View rootView;
    protected SimpleDraweeView logoView;
    protected TextView saveView;
    protected TextView nowPriceView;
    protected TextView nameView;
    protected TextView descriptionView;
    protected TextView shopNameView;
    protected TextView orderStatusView;
    protected View employeeContainer;
    protected View employeeListContainer;
    /**
     * Its tag holds the picked employee's id as a Long; EmployeeAdapter reads it to mark the
     * selected row.
     */
    protected TextView pickEmployeeButton;
    protected ImageView employeeArrowView;
    protected HListView employeeListView;
    /**
     * Created lazily in showDetails and kept across later calls; EmployeeItemClickListener casts
     * its items to Employee.
     */
    ArrayAdapter employeeAdapter;
    protected TextView appendixView;
    protected EditText appendixEdit;
    protected TextView dateTimeView;
    protected View timeArrowView;
    protected TextView detailNameView;
    protected TextView detailShopNameView;
    protected TextView detailPriceView;
    protected TextView detailOrderIdView;
    protected TextView detailTimeView;

    private MenuItem shareItem;

    protected Shop shop;
    protected Product product;
    protected Order order;

    /**
     * When true, showDetails reveals the right arrow and makes the product info area open
     * GoodsInfoActivity.
     */
    protected boolean productInfoClickable = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These keys must match the ones written in onSaveInstanceState; a value that was saved as
        // null is restored as null.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("KEY_SHOP")) {
                shop = (Shop) savedInstanceState.getSerializable("KEY_SHOP");
            }
            if (savedInstanceState.containsKey("KEY_PRODUCT")) {
                product = (Product) savedInstanceState.getSerializable("KEY_PRODUCT");
            }
            if (savedInstanceState.containsKey("KEY_ORDER")) {
                order = (Order) savedInstanceState.getSerializable("KEY_ORDER");
            }
            if (savedInstanceState.containsKey("KEY_PRODUCT_INFO_CLICKABLE")) {
                productInfoClickable = savedInstanceState.getBoolean("KEY_PRODUCT_INFO_CLICKABLE", false);
            }
        }
        rootView = inflater.inflate(R.layout.fragment_order_detail, container, false);
        // The stub is inflated before setupViews and bindViews, because findViewById cannot reach
        // views inside a stub that has not been inflated.
        ViewStub timeViewStub = (ViewStub) rootView.findViewById(R.id.order_detail_time_appendix);
        timeViewStub.inflate();

        // The subclass hook runs before onViewCreated calls bindViews, so the view fields are
        // still null while it runs.
        setupViews(rootView);
        return rootView;
    }

    protected abstract void setupViews(View root);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is the same view that onCreateView returned.
        bindViews(rootView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("KEY_SHOP", shop);
        outState.putSerializable("KEY_ORDER", order);
        outState.putSerializable("KEY_PRODUCT", product);
        outState.putBoolean("KEY_PRODUCT_INFO_CLICKABLE", productInfoClickable);
        super.onSaveInstanceState(outState);
    }

    /**
     * Registering for an options menu is what makes onCreateOptionsMenu and onOptionsItemSelected
     * get called.
     */
    public OrderDetailFragment() {
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.order_detail, menu);
        shareItem = menu.findItem(R.id.action_share);
        // The rule of showDetails, which has already run when the shop is set (else it sets
        // the item when the detail arrives): shown for an order of any status but WAIT_PAY.
        shareItem.setVisible(shop != null && order != null && order.getOrderStatus() != OrderStatus.WAIT_PAY);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.action_share:
                // Without a product the share does nothing, yet the item is still reported as
                // handled.
                if (product != null) {
                    ShareHelper.shareProduct(getActivity(), product);
                }
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    protected void bindViews(View root) {
        logoView = (SimpleDraweeView) root.findViewById(R.id.imageView_logo);
        saveView = (TextView) root.findViewById(R.id.textView_save);
        nowPriceView = (TextView) root.findViewById(R.id.textView_nowprice);
        nameView = (TextView) root.findViewById(R.id.textView_name);
        descriptionView = (TextView) root.findViewById(R.id.textView_description);
        shopNameView = (TextView) root.findViewById(R.id.textView_shop_name);
        orderStatusView = (TextView) root.findViewById(R.id.textView_orderStatus);
        pickEmployeeButton = (TextView) root.findViewById(R.id.btn_pickemployee);
        employeeArrowView = (ImageView) root.findViewById(R.id.employee_arrow);
        employeeListView = (HListView) root.findViewById(R.id.employee_list);
        employeeContainer = root.findViewById(R.id.pick_employee_container);
        employeeListContainer = root.findViewById(R.id.pick_employee_list_container);


        appendixView = (TextView) root.findViewById(R.id.textView_appendix);
        appendixEdit = (EditText) root.findViewById(R.id.editText_appendix);
        dateTimeView = (TextView) root.findViewById(R.id.btn_pickdatetime);
        timeArrowView = root.findViewById(R.id.time_arrow);

        detailNameView = (TextView) root.findViewById(R.id.textView_detail_name);
        detailShopNameView = (TextView) root.findViewById(R.id.textView_detail_shop_name);
        detailPriceView = (TextView) root.findViewById(R.id.textView_detail_price);
        detailOrderIdView = (TextView) root.findViewById(R.id.textView_detail_order_id);
        detailTimeView = (TextView) root.findViewById(R.id.textView_detail_time);

        // There are three cases. With a shop, it renders at once. Without a shop but with an order
        // that carries a product, it fetches that product's details. Otherwise there is nothing to
        // show and the host activity finishes.
        if (shop == null) {
            if (order != null && order.getProduct() != null) {
                // Content stays hidden behind the loading view until onSuccess swaps the two back.
                rootView.findViewById(R.id.content_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);

                ProductDetailRequest request = new ProductDetailRequest(order.getProduct().getId());
                request.setCallback(this);
                request.setLifeCycleTag(this.tag);
                request.execute();
            } else {
                getActivity().finish();
            }
        } else {
            showDetails();
        }
    }

    /**
     * product and shop must both be non-null, since they are dereferenced unconditionally. Whether
     * order is null selects between the read-only order mode and the new order mode.
     */
    protected void showDetails() {
        // The logo is set only for a non-empty path; otherwise the view keeps whatever it already
        // showed.
        if (product != null && !TextUtils.isEmpty(product.getLogo())) {
            logoView.setImageURI(Uri.parse(ImageUrlUtils.resolveImageUrl(product.getLogo())));
        }
        saveView.setText(this.getString(R.string.save_x_yuan, product.getSavePrice()));
        nowPriceView.setText(product.getOurPrice() + "");
        nameView.setText(product.getTitle());
        descriptionView.setText(product.getDescription());
        shopNameView.setText(shop.getName());
        if (order != null) {
            // For an existing order the time and employee are fixed, so both arrows are hidden or
            // made transparent.
            timeArrowView.setVisibility(View.GONE);
            employeeArrowView.setImageResource(android.R.color.transparent);

            appendixView.setText(order.getCustomerNote());
            // An order time of 0 shows the shop_decide text instead of a formatted date.
            if (order.getOrderTime() == 0) {
                dateTimeView.setText(R.string.shop_decide);
            } else {
                dateTimeView.setText(DateTimeUtils.formatDateTime(getActivity(), order.getOrderTime()));
            }
            if (order.getEmployee() == null) {
                employeeContainer.setVisibility(View.GONE);
            } else {
                employeeContainer.setVisibility(View.VISIBLE);
                pickEmployeeButton.setText(order.getEmployee().getName());
            }
            // The detail views may be missing from the layout. Only detailNameView is checked, so
            // the other four are assumed present whenever it is.
            if (detailNameView != null) {
                detailNameView.setText(product.getTitle());
                detailShopNameView.setText(shop.getName());
                detailPriceView.setText(this.getString(R.string.x_yuan_2, order.getOurPrice()));
                detailOrderIdView.setText(order.getOrderNumber());
                detailTimeView.setText(DateTimeUtils.formatDateTime(getActivity(), order.getPayTime()));
            }
            // Statuses without a case here, such as WAIT_PAY, leave orderStatusView as the layout
            // defines it.
            switch (order.getOrderStatus()) {
                case CANCELED:
                    orderStatusView.setVisibility(View.VISIBLE);
                    orderStatusView.setText(R.string.refund_success);
                    break;
                case WAIT_REFUND:
                    orderStatusView.setVisibility(View.VISIBLE);
                    orderStatusView.setText(R.string.in_refunding);
                    break;
                case WAIT_SERVICE:
                    orderStatusView.setVisibility(View.VISIBLE);
                    orderStatusView.setText(R.string.waiting_use);
                    break;
                case REFUND_FAIL:
                case REFUND_VERIFY_FAIL:
                    orderStatusView.setVisibility(View.VISIBLE);
                    orderStatusView.setText(R.string.refund_fail);
                    break;
            }
            // The menu may not exist yet; then onCreateOptionsMenu applies the same rule.
            if (shareItem != null) {
                if (order.getOrderStatus() == OrderStatus.WAIT_PAY) {
                    shareItem.setVisible(false);
                } else {
                    shareItem.setVisible(true);
                }
            }
        } else {
            if (shareItem != null) {
                shareItem.setVisible(false);
            }
            // The product's list wins whenever it is non-null, even if it is empty. For example,
            // if the product lists [] and the shop lists three employees, the picker is still
            // hidden.
            List<Employee> employees;
            if (product.getEmployeeList() != null) {
                employees = product.getEmployeeList();
            } else {
                employees = shop.getEmployeeList();
            }
            if (employees == null || employees.size() == 0) {
                employeeContainer.setVisibility(View.GONE);
                employeeListContainer.setVisibility(View.GONE);
            } else {
                pickEmployeeButton.setOnClickListener(this);
                employeeContainer.setVisibility(View.VISIBLE);
                // The adapter and its click listener are attached only once; later calls just
                // replace the adapter's contents.
                if (employeeAdapter == null) {
                    employeeAdapter = new EmployeeAdapter(this, getActivity(), R.layout.employee_image_view);
                    employeeListView.setAdapter(employeeAdapter);
                    employeeListView.setOnItemClickListener(new EmployeeItemClickListener(this));
                }
                // Clearing first keeps employees from a previous showDetails call from piling up.
                employeeAdapter.clear();
                employeeAdapter.addAll(employees);
                employeeAdapter.notifyDataSetChanged();
            }

            // A new order gets an editable note in place of the read-only one.
            appendixView.setVisibility(View.GONE);
            appendixEdit.setVisibility(View.VISIBLE);
        }
        // The listener is only ever added, so once the flag has been true the area stays
        // clickable.
        if (productInfoClickable) {
            rootView.findViewById(R.id.imageView_right).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.product_info_container).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_info_container:
                openGoodsInfo();
                break;
            case R.id.btn_pickemployee:
                //员工信息不完整时，先在商品、再在店铺的员工列表中查找完整信息
                Employee employee = order.getEmployee();
                // An employee with negative working years counts as incomplete. For example, if
                // the order holds id 7 with -1 years and the product lists id 7 with 3 years, that
                // product entry is used and the shop search is skipped.
                if (employee != null && employee.getWorkingYears() < 0
                        && product != null && product.getEmployeeList() != null) {
                    for (Employee tryFind : product.getEmployeeList()) {
                        if (tryFind.getId() == employee.getId()) {
                            employee = tryFind;
                            break;
                        }
                    }
                }
                // If the shop list has no match, finalTarget keeps the product match, or else the
                // order's own employee.
                Employee finalTarget = employee;
                if (employee != null && employee.getWorkingYears() < 0
                        && shop != null && shop.getEmployeeList() != null) {
                    for (Employee tryFind : shop.getEmployeeList()) {
                        if (tryFind.getId() == employee.getId()) {
                            finalTarget = tryFind;
                            break;
                        }
                    }
                }
                EmployeeInfoActivity.start(getActivity(), finalTarget);
                break;
        }
    }

    /**
     * Passes shop and product under the same keys that the instance state bundle uses.
     */
    private void openGoodsInfo() {
        Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
        intent.putExtra("KEY_SHOP", shop);
        intent.putExtra("KEY_PRODUCT", product);
        startActivity(intent);
    }

    /**
     * The setters only store the value; they take effect when the views are created and bound, and
     * do not redraw a screen already shown.
     */
    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setProductInfoClickable(boolean productInfoClickable) {
        this.productInfoClickable = productInfoClickable;
    }

    @Override
    public void onSuccess(CancellableRequest request, Object payload) {
        // Callbacks that arrive after the fragment is gone are dropped.
        if (isAlive()) {
            // Any other payload is ignored, and the loading view then stays visible.
            if (payload != null && payload instanceof ProductDetailResponse) {
                ProductDetailResponse response = (ProductDetailResponse) payload;
                // Both fields are assigned before showDetails, which dereferences them.
                product = response.getProduct();
                // The response's shop replaces any shop set earlier.
                shop = response.getShop();
                showDetails();
                rootView.findViewById(R.id.content_container).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.loading_view).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailure(CancellableRequest request, JSONObject error) {
        // Only an error message is shown; the content stays hidden behind the loading view.
        if (isAlive()) {
            ApiErrorHelper.showFailure(getActivity(), error);
        }
    }

    @Override
    public void onError(CancellableRequest request, VolleyError error) {
        if (isAlive()) {
            ApiErrorHelper.showVolleyError(getActivity(), error);
        }
    }
}
