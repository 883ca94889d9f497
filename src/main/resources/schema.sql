-- ibb-engine: the six tables that EngineDao reads (MariaDB/MySQL)

-- products
CREATE TABLE tbl_insure_info (
    PRODUCT_NUM        VARCHAR(32)  NOT NULL PRIMARY KEY,
    PRODUCT_NAME       VARCHAR(128) NOT NULL,
    PRODUCT_TYPE_SMALL VARCHAR(32)  NOT NULL,
    RCM_FLAG           CHAR(1)      NOT NULL
);

-- rate rules of an insure type
CREATE TABLE tbl_rate_rule (
    INSURE_TYPE_NO VARCHAR(32) NOT NULL,
    RULE_INDEX     INT         NOT NULL,
    RULE_FLAG      CHAR(2)     NOT NULL,
    SEX            CHAR(1)     NOT NULL,
    AGE_VALUE1     INT,
    AGE_VALUE2     INT
);

-- rates
CREATE TABLE tbl_insure_rate (
    INSURE_NO      VARCHAR(32)   NOT NULL,
    SEX            CHAR(1)       NOT NULL,
    AGE            INT           NOT NULL,
    INSURE_PERIOD  BIGINT        NOT NULL,
    PAYMENT_PERIOD BIGINT        NOT NULL,
    RATE_VALUE     DECIMAL(12,4) NOT NULL
);

-- first indexes
CREATE TABLE tbl_first_index_def (
    INDEX_ID       VARCHAR(32) NOT NULL PRIMARY KEY,
    INSURE_TYPE_ID VARCHAR(32) NOT NULL,
    INDEX_TYPE_ID  VARCHAR(32) NOT NULL,
    DEFAULT_VALUE  FLOAT       NOT NULL
);

-- second indexes
CREATE TABLE tbl_second_index_def (
    INDEX_ID           VARCHAR(32)   NOT NULL PRIMARY KEY,
    FIRST_INDEX_ID     VARCHAR(32)   NOT NULL,
    INDEX_OPTIMAL_FLAG VARCHAR(3)    NOT NULL,
    INDEX_RATIO_VALUE  DECIMAL(8,4)  NOT NULL,
    INDEX_VALUE_FLAG   CHAR(1)       NOT NULL
);

-- second-index scores of each product
CREATE TABLE tbl_insure_index_score (
    INSURE_NO   VARCHAR(32)   NOT NULL,
    INDEX_ID    VARCHAR(32)   NOT NULL,
    SCORE_VALUE DECIMAL(12,4)
);
