/*
 * Fetches the router's SerializationService, then copies the Parcelable stored under "bean" in the
 * target fragment's arguments into its bean field; inject expects a MineFragment whose arguments
 * are already set.
 */
package com.fm.kanya.mine;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renlemex.common.bean.QqjMineDataBean;

public class MineFragment$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MineFragment substitute = (MineFragment)target;
    substitute.bean = (QqjMineDataBean) substitute.getArguments().getParcelable("bean");
  }
}
