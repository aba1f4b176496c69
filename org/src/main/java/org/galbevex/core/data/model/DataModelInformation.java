package org.galbevex.core.data.model;

/**
 * The Class DataModelInformation.
 */
public class DataModelInformation {

  /**
   * Default schema name that every new model reports until setSchema replaces it.
   */
  private String schema = "galbevex-2.0.0.xsd";

  /**
   * Gets the schema of the model.
   * 
   * @return the schema
   */
  public String getSchema() {
    return schema;
  }

  /**
   * Sets the schema for this model.
   * 
   * @param schema
   *          the new schema to set
   */
  public void setSchema(String schema) {
    this.schema = schema;
  }

}
