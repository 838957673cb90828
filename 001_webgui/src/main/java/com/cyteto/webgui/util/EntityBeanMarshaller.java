package com.cyteto.webgui.util;

import com.opensymphony.module.propertyset.InvalidPropertyTypeException;
import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.module.propertyset.javabeans.BeanIntrospectorPropertySet;
import com.opensymphony.user.Entity;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EntityBeanMarshaller {

  private static Log _log = LogFactory.getLog(EntityBeanMarshaller.class);
    
  /**
   * Saves all settable properties of a bean in the property set of an Entity
   * object, keyed by the bean's class name.
   */
  public static void saveBean(Entity entity, Object bean)
      throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
    
    // Entries are stored under the bean's fully qualified class name plus a dot, so each bean
    // class keeps its own separate set of keys on the entity.
    PropertySet property = entity.getPropertySet();
    BeanIntrospectorPropertySet beanSet = new BeanIntrospectorPropertySet();
    beanSet.setBean(bean);
    
    String prefix = bean.getClass().getName() + ".";
    
    // remove existing values first
    for (Iterator ii = property.getKeys(prefix).iterator(); ii.hasNext();) {
      property.remove((String)ii.next());
    }

    for (Iterator iter = beanSet.getKeys().iterator(); iter.hasNext();) {
      String key = (String)iter.next();
      if (! beanSet.isSettable(key)) {
        continue;
      }
      
      if (_log.isDebugEnabled()) {
        _log.debug("property " + key + " is settable. saving it");
      }
      
      String entityKey = prefix + key;
      // Null values are skipped, so after the removal above a null property is simply absent from
      // the store.
      Object obj = beanSet.getAsActualType(key);
      
      if (property.exists(entityKey)) {
        _log.debug("property exists, remove it first");
        property.remove(entityKey);
      }
      
      if (obj != null) {
        _log.debug("really saving...");
        property.setAsActualType(entityKey, obj);
      }
      
    }    
  }
  
  /**
   * Sets the bean properties from the entity's property set entries that
   * start with the bean's class name.
   */
  public static void populateBean(Entity entity, Object bean)
      throws IllegalAccessException, InvocationTargetException {
    PropertySet properties = entity.getPropertySet();
    BeanIntrospectorPropertySet beanSet = new BeanIntrospectorPropertySet();
    beanSet.setBean(bean);
    
    // The prefix is the class name with its trailing dot, as saveBean writes it, so the keys of a
    // class whose name merely starts with this one are not matched. For the prefix "x.y.Status.",
    // the key "x.y.Status.attempts" yields "attempts".
    String prefix = bean.getClass().getName() + ".";
    _log.debug("looking for properties starting with: " + prefix);
    Collection keys = properties.getKeys(prefix);
    int offset = prefix.length();
    
    for (Iterator iter = keys.iterator(); iter.hasNext();) {
      String key = (String)iter.next();
      if (_log.isDebugEnabled()) {
        _log.debug("setting property : " + key.substring(offset));
      }
      try {
        beanSet.setAsActualType(key.substring(offset), properties.getAsActualType(key));
      } catch(InvalidPropertyTypeException ipte) {
        _log.warn("wrong property type in datastore : " + key);
      }
    }
  }
}
